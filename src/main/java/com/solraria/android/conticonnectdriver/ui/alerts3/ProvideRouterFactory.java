package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.ui.alerts.AlertsSheetFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.f.a.c_2;

/**
 * Provides the injected AlertsSheetFragment itself as c_2.
 */
public final class ProvideRouterFactory implements Factory<c_2> {
  private final javax.inject.Provider<AlertsSheetFragment> provider;

  public ProvideRouterFactory(javax.inject.Provider<AlertsSheetFragment> provider) {
    this.provider = provider;
  }

  public static ProvideRouterFactory create(javax.inject.Provider<AlertsSheetFragment> provider) {
    return new ProvideRouterFactory(provider);
  }

  public static c_2 provide(AlertsSheetFragment host) {
    // Passes the host to the module and provides the host itself.
    ProvidersModule.alertCoordinator(host);
    // A null host reaches alertCoordinator before this check throws. A host that is not a c_2
    // fails the cast with ClassCastException.
    return (c_2) Preconditions.checkNotNull(host, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public c_2 get() {
    return provide(provider.get());
  }
}
