/*
 * Lets an AlertsSheetFragment be injected wherever a Coordinator is wanted. get() obtains the
 * sheet fragment from its provider, and provide() returns that same object after passing it to the
 * module's static alertsSheetCoordinator. No module instance is kept, because that module method
 * is called statically.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.ui.alerts.AlertsSheetFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.squareup.coordinators.Coordinator;

/**
 * Provides the injected AlertsSheetFragment itself as Coordinator.
 */
public final class AlertsSheetCoordinatorFactory implements Factory<Coordinator> {
  /**
   * Supplies the sheet fragment. It is asked again on each get(), so any reuse of one fragment
   * comes from this provider.
   */
  private final javax.inject.Provider<AlertsSheetFragment> provider;

  public AlertsSheetCoordinatorFactory(javax.inject.Provider<AlertsSheetFragment> provider) {
    this.provider = provider;
  }

  public static AlertsSheetCoordinatorFactory create(javax.inject.Provider<AlertsSheetFragment> provider) {
    return new AlertsSheetCoordinatorFactory(provider);
  }

  public static Coordinator provide(AlertsSheetFragment host) {
    // Passes the host to the module and provides the host itself.
    ProvidersModule.alertsSheetCoordinator(host);
    // A null host reaches alertsSheetCoordinator before this check throws.
    return Preconditions.checkNotNull(host, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Coordinator get() {
    return provide(provider.get());
  }
}
