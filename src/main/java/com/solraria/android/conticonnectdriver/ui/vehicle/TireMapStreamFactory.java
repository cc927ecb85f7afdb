package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.AlertStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds the alert store stream by passing an upstream Result stream and a
 * Boolean flag to the module's tireMapStream.
 */
public final class TireMapStreamFactory implements Factory<io.reactivex.Flowable<Result<AlertStore>>> {
    private final ProvidersModule module;
    private final Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> streamProvider;
    private final Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagProvider;

    public TireMapStreamFactory(ProvidersModule module,
                                Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> streamProvider,
                                Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagProvider) {
        this.module = module;
        this.streamProvider = streamProvider;
        this.flagProvider = flagProvider;
    }

    /**
     * Both dependencies are resolved again on every call. Whether the same instances come back
     * depends on how those providers are bound.
     */
    @Override public io.reactivex.Flowable<Result<AlertStore>> get() {
        return provide(module, streamProvider.get(), flagProvider.get());
    }

    public static TireMapStreamFactory create(ProvidersModule module,
                                              Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> streamProvider,
                                              Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagProvider) {
        return new TireMapStreamFactory(module, streamProvider, flagProvider);
    }

    public static io.reactivex.Flowable<Result<AlertStore>> provide(ProvidersModule module,
                                                      io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> streamProvider,
                                                      com.jakewharton.rxrelay2.PublishRelay<Boolean> flagProvider) {
        // If tireMapStream returns null, this throws NullPointerException with Dagger's message,
        // so null never reaches the code that injects the stream.
        return Preconditions.checkNotNull(module.tireMapStream(streamProvider, flagProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
