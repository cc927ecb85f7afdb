package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.conticonnectdriver.alert.TireIdentifier;
import com.google.common.collect.g0;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import g.a.d_2;
import java.util.Set;

/**
 * Dagger factory for the alert map stream keyed by TireIdentifier, which the module builds from an
 * AlertStore result stream and an alert-set stream.
 */
public final class MapResultProviderFactory implements Factory<d_2<Result<g0<TireIdentifier, Alert>>>> {
  private final ProvidersModule module;

  private final javax.inject.Provider<d_2<Result<AlertStore>>> resultsProvider;

  private final javax.inject.Provider<d_2<Set<Alert>>> setProvider;

  public MapResultProviderFactory(ProvidersModule module,
      javax.inject.Provider<d_2<Result<AlertStore>>> resultsProvider,
      javax.inject.Provider<d_2<Set<Alert>>> setProvider) {
    this.module = module;
    this.resultsProvider = resultsProvider;
    this.setProvider = setProvider;
  }

  public static MapResultProviderFactory create(ProvidersModule module,
      javax.inject.Provider<d_2<Result<AlertStore>>> resultsProvider,
      javax.inject.Provider<d_2<Set<Alert>>> setProvider) {
    return new MapResultProviderFactory(module, resultsProvider, setProvider);
  }

  public static d_2<Result<g0<TireIdentifier, Alert>>> provide(ProvidersModule module,
      d_2<Result<AlertStore>> resultsProvider, d_2<Set<Alert>> setProvider) {
    // If mergedAlerts returns null, this throws NullPointerException with this message instead of
    // injecting null.
    return Preconditions.checkNotNull(module.mergedAlerts(resultsProvider, setProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public d_2<Result<g0<TireIdentifier, Alert>>> get() {
    // Each call resolves both providers again and calls the module again; nothing is cached here.
    return provide(module, resultsProvider.get(), setProvider.get());
  }
}
