package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.ui.alerts.AlertsFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.f.a.c_2;

/**
 * Provides the injected AlertsFragment itself as c_2.
 */
public final class ProvideNavigatorFactory implements Factory<c_2> {
  private final javax.inject.Provider<AlertsFragment> provider;

  public ProvideNavigatorFactory(javax.inject.Provider<AlertsFragment> provider) {
    this.provider = provider;
  }

  public static ProvideNavigatorFactory create(javax.inject.Provider<AlertsFragment> provider) {
    return new ProvideNavigatorFactory(provider);
  }

  public static c_2 provide(AlertsFragment host) {
    // Passes the host to the module and provides the host itself.
    ProvidersModule.tireCoordinator(host);
    // A null host reaches tireCoordinator before this check throws. A host that is not a c_2 fails
    // the cast with ClassCastException.
    return (c_2) Preconditions.checkNotNull(host, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public c_2 get() {
    return provide(provider.get());
  }
}
