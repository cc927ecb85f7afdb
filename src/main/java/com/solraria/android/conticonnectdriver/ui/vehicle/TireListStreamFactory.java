/*
 * Supplies a List<TireReading> stream for injection by handing the AlertStore result stream from
 * the provider to the module's tireListStream. get() resolves the provider and calls the static
 * provide(), and create() builds the factory the same way the constructor does. The provider is
 * asked on each get() and nothing is stored, so every injection leads to a new tireListStream
 * call.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.conticonnectdriver.alert.TireReading;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Dagger factory that derives a TireReading list stream from the alert store stream through
 * tireListStream.
 */
public final class TireListStreamFactory implements Factory<io.reactivex.Flowable<List<TireReading>>> {
    private final ProvidersModule module;
    /**
     * Has the same AlertStore result stream type that TruckFragment, MergedAlertsFactory and
     * TimedAlertSetsFactory take, so all of them can draw from one source.
     */
    private final Provider<io.reactivex.Flowable<Result<AlertStore>>> sourceProvider;

    public TireListStreamFactory(ProvidersModule module,
                        Provider<io.reactivex.Flowable<Result<AlertStore>>> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override public io.reactivex.Flowable<List<TireReading>> get() {
        return provide(module, sourceProvider.get());
    }

    public static TireListStreamFactory create(ProvidersModule module,
                                      Provider<io.reactivex.Flowable<Result<AlertStore>>> sourceProvider) {
        return new TireListStreamFactory(module, sourceProvider);
    }

    public static io.reactivex.Flowable<List<TireReading>> provide(ProvidersModule module,
                                                     io.reactivex.Flowable<Result<AlertStore>> sourceProvider) {
        // UnmatchedTireListFactory has the same input and output types but calls unmatchedTireList, so the
        // two differ in binding, not in type. A null result throws NullPointerException.
        return Preconditions.checkNotNull(module.tireListStream(sourceProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
