/*
 * Supplies the Result-wrapped alert map keyed by TireIdentifier. get() resolves an AlertStore
 * result stream and a stream of alert sets, and provide() passes them in that order to the
 * module's mergedAlerts. The output has the type that AlertSetsFactory consumes, and the
 * Set<Alert> input has the type that TimedAlertSetsFactory produces. These factories can therefore
 * be chained, with the wiring chosen outside this class.
 */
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

  /**
   * Source of the AlertStore result stream, which becomes the first argument to mergedAlerts.
   */
  private final javax.inject.Provider<Flowable<Result<AlertStore>>> messageFlowProvider;

  /**
   * Source of the alert-set stream, a plain Set<Alert> stream that is not Result-wrapped. It
   * becomes the second argument to mergedAlerts.
   */
  private final javax.inject.Provider<Flowable<Set<Alert>>> customAlertsProvider;

  public MergedAlertsFactory(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<AlertStore>>> messageFlowProvider,
      javax.inject.Provider<Flowable<Set<Alert>>> customAlertsProvider) {
    this.module = module;
    this.messageFlowProvider = messageFlowProvider;
    this.customAlertsProvider = customAlertsProvider;
  }

  /**
   * Static counterpart of the constructor, taking the same argument order.
   */
  public static MergedAlertsFactory create(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<AlertStore>>> messageFlowProvider,
      javax.inject.Provider<Flowable<Set<Alert>>> customAlertsProvider) {
    return new MergedAlertsFactory(module, messageFlowProvider, customAlertsProvider);
  }

  public static Flowable<Result<Multimap<TireIdentifier, Alert>>> provide(ProvidersModule module,
      Flowable<Result<AlertStore>> messageFlowProvider, Flowable<Set<Alert>> customAlertsProvider) {
    // If mergedAlerts returns null, this throws NullPointerException with this message instead of
    // injecting null.
    return Preconditions.checkNotNull(module.mergedAlerts(messageFlowProvider, customAlertsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<Result<Multimap<TireIdentifier, Alert>>> get() {
    // Each call resolves both providers again and calls the module again; nothing is cached here.
    return provide(module, messageFlowProvider.get(), customAlertsProvider.get());
  }
}
