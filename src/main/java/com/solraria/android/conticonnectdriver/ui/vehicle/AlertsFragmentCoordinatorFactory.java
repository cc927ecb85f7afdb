/*
 * Exposes an AlertsFragment under the Coordinator type. get() fetches the fragment from its
 * provider, and provide() returns that same object, so the Coordinator handed out is the very
 * instance the provider supplied. No module instance is stored, because provide() calls the module
 * method statically.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.ui.alerts.AlertsFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.squareup.coordinators.Coordinator;

/**
 * Provides the injected AlertsFragment itself as Coordinator.
 */
public final class AlertsFragmentCoordinatorFactory implements Factory<Coordinator> {
  /**
   * Source of the fragment; whether get() hands out one shared fragment depends on this provider.
   */
  private final javax.inject.Provider<AlertsFragment> provider;

  public AlertsFragmentCoordinatorFactory(javax.inject.Provider<AlertsFragment> provider) {
    this.provider = provider;
  }

  public static AlertsFragmentCoordinatorFactory create(javax.inject.Provider<AlertsFragment> provider) {
    return new AlertsFragmentCoordinatorFactory(provider);
  }

  public static Coordinator provide(AlertsFragment host) {
    // Passes the host to the module and provides the host itself.
    ProvidersModule.alertsFragmentCoordinator(host);
    // A null host reaches alertsFragmentCoordinator before this check throws.
    return Preconditions.checkNotNull(host, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Coordinator get() {
    return provide(provider.get());
  }
}
