/*
 * Produces the ActiveDtc stream for injection. get() resolves the Result<BusMessage> stream from
 * its provider and passes it, with the module, to provide(), which calls activeDtcStream. The
 * module is fixed at construction, but the source provider is asked again on every get(). Any
 * sharing of the resulting stream therefore comes from the provider or the module, not from this
 * class.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.cpcsdk.model.ActiveDtc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that maps the Result stream to an ActiveDtc stream through the module's
 * activeDtcStream.
 */
public final class ActiveDtcStreamFactory implements Factory<io.reactivex.Flowable<ActiveDtc>> {
    private final ProvidersModule module;
    /**
     * Upstream stream of Result-wrapped bus messages, of the same type that MessageStreamFactory
     * produces.
     */
    private final Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider;

    public ActiveDtcStreamFactory(ProvidersModule module,
                         Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    /**
     * Nothing is cached, so two get() calls lead to two activeDtcStream calls.
     */
    @Override public io.reactivex.Flowable<ActiveDtc> get() {
        return provide(module, sourceProvider.get());
    }

    public static ActiveDtcStreamFactory create(ProvidersModule module,
                                       Provider<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider) {
        return new ActiveDtcStreamFactory(module, sourceProvider);
    }

    public static io.reactivex.Flowable<ActiveDtc> provide(ProvidersModule module,
                                             io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> sourceProvider) {
        // A null from activeDtcStream throws NullPointerException here rather than being injected
        // downstream.
        return Preconditions.checkNotNull(module.activeDtcStream(sourceProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
