/*
 * Binds VehicleView as a Coordinator the same way the truck and trailer factories do. get()
 * resolves the view, and provide passes it to the static ProvidersModule.vehicleViewCoordinator,
 * then returns the same object after a null check.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.squareup.coordinators.Coordinator;

/**
 * Provides the injected VehicleView itself as Coordinator.
 */
public final class VehicleViewCoordinatorFactory implements Factory<Coordinator> {
  /**
   * VehicleViewFactory builds a new VehicleView on each call, so if this provider is that factory,
   * each coordinator is a new view.
   */
  private final javax.inject.Provider<VehicleView> provider;

  public VehicleViewCoordinatorFactory(javax.inject.Provider<VehicleView> provider) {
    this.provider = provider;
  }

  public static VehicleViewCoordinatorFactory create(javax.inject.Provider<VehicleView> provider) {
    return new VehicleViewCoordinatorFactory(provider);
  }

  public static Coordinator provide(VehicleView host) {
    // Passes the host to the module and provides the host itself.
    ProvidersModule.vehicleViewCoordinator(host);
    // A null host reaches vehicleViewCoordinator before this check throws.
    return Preconditions.checkNotNull(host, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Coordinator get() {
    return provide(provider.get());
  }
}
