/*
 * Supplies a Flowable<Set<Alert>> for injection. get() resolves the AlertStore result stream, and
 * provide() passes it to the module's timedAlertSets. The output is the plain Set<Alert> stream
 * type that MergedAlertsFactory takes as its second input. The input is the same AlertStore result
 * stream type that MergedAlertsFactory takes first, so one AlertStore stream can reach
 * mergedAlerts both directly and through this factory.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger factory that turns the Result-wrapped alert store stream into a stream of alert sets
 * through timedAlertSets.
 */
public final class TimedAlertSetsFactory implements Factory<io.reactivex.Flowable<Set<Alert>>> {
    private final ProvidersModule module;
    /**
     * Looked up again on every get(); nothing here holds a stream between calls.
     */
    private final Provider<io.reactivex.Flowable<Result<AlertStore>>> messageFlowProvider;

    public TimedAlertSetsFactory(ProvidersModule module,
                              Provider<io.reactivex.Flowable<Result<AlertStore>>> messageFlowProvider) {
        this.module = module;
        this.messageFlowProvider = messageFlowProvider;
    }

    @Override public io.reactivex.Flowable<Set<Alert>> get() {
        return provide(module, messageFlowProvider.get());
    }

    public static TimedAlertSetsFactory create(ProvidersModule module,
                                            Provider<io.reactivex.Flowable<Result<AlertStore>>> messageFlowProvider) {
        return new TimedAlertSetsFactory(module, messageFlowProvider);
    }

    public static io.reactivex.Flowable<Set<Alert>> provide(ProvidersModule module,
                                              io.reactivex.Flowable<Result<AlertStore>> messageFlowProvider) {
        // A null from timedAlertSets throws NullPointerException here rather than being handed to
        // whatever injects the alert set stream.
        return Preconditions.checkNotNull(module.timedAlertSets(messageFlowProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
