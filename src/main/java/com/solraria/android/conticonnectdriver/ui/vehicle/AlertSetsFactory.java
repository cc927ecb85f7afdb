/*
 * Supplies the Result<Set<Alert>> stream for injection. get() pulls the alert map stream and the
 * ActiveDtc stream from their providers and passes both, in that order, to the module's alertSets
 * through provide(). The static create() and provide() let component code build the factory, or
 * get the stream directly, without an instance.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.TireIdentifier;
import com.solraria.android.cpcsdk.model.ActiveDtc;
import com.google.common.collect.Multimap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Flowable;
import java.util.Set;

/**
 * Dagger factory for the alert-set result stream, which the module derives from the
 * TireIdentifier-keyed alert stream and an ActiveDtc stream.
 */
public final class AlertSetsFactory implements Factory<Flowable<Result<Set<Alert>>>> {
  private final ProvidersModule module;

  /**
   * Provides the alert map stream keyed by TireIdentifier, which becomes the first argument to
   * alertSets.
   */
  private final javax.inject.Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider;

  /**
   * This supplies the ActiveDtc stream that goes to alertSets as its second argument.
   */
  private final javax.inject.Provider<Flowable<ActiveDtc>> activeDtcsProvider;

  public AlertSetsFactory(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider,
      javax.inject.Provider<Flowable<ActiveDtc>> activeDtcsProvider) {
    this.module = module;
    this.alertsProvider = alertsProvider;
    this.activeDtcsProvider = activeDtcsProvider;
  }

  public static AlertSetsFactory create(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider,
      javax.inject.Provider<Flowable<ActiveDtc>> activeDtcsProvider) {
    return new AlertSetsFactory(module, alertsProvider, activeDtcsProvider);
  }

  /**
   * The parameter names end in Provider, but they hold the resolved streams, not providers. The
   * first must be the alert map stream and the second the ActiveDtc stream, and their differing
   * generic types stop the two from being swapped.
   */
  public static Flowable<Result<Set<Alert>>> provide(ProvidersModule module,
      Flowable<Result<Multimap<TireIdentifier, Alert>>> alertsProvider,
      Flowable<ActiveDtc> activeDtcsProvider) {
    // If alertSets returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.alertSets(alertsProvider, activeDtcsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<Result<Set<Alert>>> get() {
    // Both providers are resolved again on every call; nothing is cached here.
    return provide(module, alertsProvider.get(), activeDtcsProvider.get());
  }
}
