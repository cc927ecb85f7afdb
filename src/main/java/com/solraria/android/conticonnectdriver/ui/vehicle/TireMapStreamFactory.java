/*
 * Supplies the tire map stream. The component builds one factory with create, and each get()
 * resolves the bus message stream and the Boolean relay, then passes both through the static
 * provide to the module's tireMapStream. provide can also be called directly with already resolved
 * values, which skips the providers. The factory keeps only the module and the two providers it is
 * given, so it can be asked for the stream any number of times.
 */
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
    /**
     * Instance whose tireMapStream builds the stream. An instance is kept because tireMapStream is
     * an instance method, unlike the static coordinator methods that TrailerCoordinatorFactory and
     * TruckCoordinatorFactory call.
     */
    private final ProvidersModule module;
    /**
     * Provider of the decoded bus frame stream, with each frame wrapped in Result; provide
     * receives the resolved stream under the same name.
     */
    private final Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> messageFlowProvider;
    private final Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> isAliveProvider;

    public TireMapStreamFactory(ProvidersModule module,
                                Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> messageFlowProvider,
                                Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> isAliveProvider) {
        this.module = module;
        this.messageFlowProvider = messageFlowProvider;
        this.isAliveProvider = isAliveProvider;
    }

    /**
     * Both dependencies are resolved again on every call. Whether the same instances come back
     * depends on how those providers are bound.
     */
    @Override public io.reactivex.Flowable<Result<AlertStore>> get() {
        return provide(module, messageFlowProvider.get(), isAliveProvider.get());
    }

    public static TireMapStreamFactory create(ProvidersModule module,
                                              Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> messageFlowProvider,
                                              Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> isAliveProvider) {
        return new TireMapStreamFactory(module, messageFlowProvider, isAliveProvider);
    }

    public static io.reactivex.Flowable<Result<AlertStore>> provide(ProvidersModule module,
                                                      io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> messageFlowProvider,
                                                      com.jakewharton.rxrelay2.PublishRelay<Boolean> isAliveProvider) {
        // If tireMapStream returns null, this throws NullPointerException with Dagger's message,
        // so null never reaches the code that injects the stream.
        return Preconditions.checkNotNull(module.tireMapStream(messageFlowProvider, isAliveProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
