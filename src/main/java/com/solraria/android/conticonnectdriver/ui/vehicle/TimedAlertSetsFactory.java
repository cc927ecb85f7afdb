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
    private final Provider<io.reactivex.Flowable<Result<AlertStore>>> listProvider;

    public TimedAlertSetsFactory(ProvidersModule module,
                              Provider<io.reactivex.Flowable<Result<AlertStore>>> listProvider) {
        this.module = module;
        this.listProvider = listProvider;
    }

    @Override public io.reactivex.Flowable<Set<Alert>> get() {
        return provide(module, listProvider.get());
    }

    public static TimedAlertSetsFactory create(ProvidersModule module,
                                            Provider<io.reactivex.Flowable<Result<AlertStore>>> listProvider) {
        return new TimedAlertSetsFactory(module, listProvider);
    }

    public static io.reactivex.Flowable<Set<Alert>> provide(ProvidersModule module,
                                              io.reactivex.Flowable<Result<AlertStore>> listProvider) {
        // A null from timedAlertSets throws NullPointerException here rather than being handed to
        // whatever injects the alert set stream.
        return Preconditions.checkNotNull(module.timedAlertSets(listProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
