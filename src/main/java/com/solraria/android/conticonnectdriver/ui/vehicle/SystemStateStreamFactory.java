/*
 * Supplies the SystemState stream for injection. get() resolves the Result<BusMessage> stream from
 * its provider, and provide() passes it to the module's systemStateStream. The module is fixed at
 * construction, but the source stream is looked up again on every get(), so two injections can
 * receive two separately built SystemState streams.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.cpcsdk.model.SystemState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that maps a Result stream to a SystemState stream through the module's
 * systemStateStream.
 */
public final class SystemStateStreamFactory implements Factory<io.reactivex.Flowable<SystemState>> {
    private final ProvidersModule module;
    /**
     * Upstream bus-message stream, of the same type ActiveDtcStreamFactory consumes, so one source
     * can feed both the SystemState and the ActiveDtc streams.
     */
    private final Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider;

    public SystemStateStreamFactory(ProvidersModule module,
                                Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override public io.reactivex.Flowable<SystemState> get() {
        return provide(module, sourceProvider.get());
    }

    /**
     * Static counterpart of the constructor.
     */
    public static SystemStateStreamFactory create(ProvidersModule module,
                                              Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider) {
        return new SystemStateStreamFactory(module, sourceProvider);
    }

    public static io.reactivex.Flowable<SystemState> provide(ProvidersModule module,
                                               io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> sourceProvider) {
        // The input has the same type that MessageStreamFactory produces. A null from systemStateStream
        // throws NullPointerException.
        return Preconditions.checkNotNull(module.systemStateStream(sourceProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
