package com.solraria.android.conticonnectdriver.ui.alerts3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.f.a.c_2;

/**
 * Provides the injected VehicleView itself as c_2.
 */
public final class ProvideFragmentFactory implements Factory<c_2> {
  private final javax.inject.Provider<VehicleView> provider;

  public ProvideFragmentFactory(javax.inject.Provider<VehicleView> provider) {
    this.provider = provider;
  }

  public static ProvideFragmentFactory create(javax.inject.Provider<VehicleView> provider) {
    return new ProvideFragmentFactory(provider);
  }

  public static c_2 provide(VehicleView host) {
    // Passes the host to the module and provides the host itself.
    ProvidersModule.sensorCoordinator(host);
    // A null host reaches sensorCoordinator before this check throws. A host that is not a c_2
    // fails the cast.
    return (c_2) Preconditions.checkNotNull(host, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public c_2 get() {
    return provide(provider.get());
  }
}
