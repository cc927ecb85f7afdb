package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.conticonnectdriver.alert.TireIdentifier;
import com.google.common.collect.Multimap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Flowable;
import java.util.Set;

/**
 * Dagger factory for the alert map stream keyed by TireIdentifier, which the module builds from an
 * AlertStore result stream and an alert-set stream.
 */
public final class MergedAlertsFactory implements Factory<Flowable<Result<Multimap<TireIdentifier, Alert>>>> {
  private final ProvidersModule module;

  private final javax.inject.Provider<Flowable<Result<AlertStore>>> resultsProvider;

  private final javax.inject.Provider<Flowable<Set<Alert>>> setProvider;

  public MergedAlertsFactory(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<AlertStore>>> resultsProvider,
      javax.inject.Provider<Flowable<Set<Alert>>> setProvider) {
    this.module = module;
    this.resultsProvider = resultsProvider;
    this.setProvider = setProvider;
  }

  public static MergedAlertsFactory create(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<AlertStore>>> resultsProvider,
      javax.inject.Provider<Flowable<Set<Alert>>> setProvider) {
    return new MergedAlertsFactory(module, resultsProvider, setProvider);
  }

  public static Flowable<Result<Multimap<TireIdentifier, Alert>>> provide(ProvidersModule module,
      Flowable<Result<AlertStore>> resultsProvider, Flowable<Set<Alert>> setProvider) {
    // If mergedAlerts returns null, this throws NullPointerException with this message instead of
    // injecting null.
    return Preconditions.checkNotNull(module.mergedAlerts(resultsProvider, setProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<Result<Multimap<TireIdentifier, Alert>>> get() {
    // Each call resolves both providers again and calls the module again; nothing is cached here.
    return provide(module, resultsProvider.get(), setProvider.get());
  }
}
