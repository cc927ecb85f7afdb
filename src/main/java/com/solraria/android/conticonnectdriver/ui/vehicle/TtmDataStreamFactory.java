/*
 * Supplies the stream of TireMileageData lists. get() resolves a CpcConnection, and provide passes
 * it to the module's ttmDataStream and returns the stream it builds. The factory keeps only the
 * module and the connection provider, so each get() asks for a connection again and calls
 * ttmDataStream again.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;
import com.solraria.android.cpcsdk.model.TireMileageData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Dagger factory that builds a TireMileageData list stream from the CpcConnection through
 * ttmDataStream.
 */
public final class TtmDataStreamFactory implements Factory<io.reactivex.Flowable<List<TireMileageData>>> {
    private final ProvidersModule module;
    /**
     * The name suggests an Rx wrapper, but the type is a provider of CpcConnection; provide
     * receives the resolved connection under the same name.
     */
    private final Provider<CpcConnection> rxCpcProvider;

    public TtmDataStreamFactory(ProvidersModule module,
                               Provider<CpcConnection> rxCpcProvider) {
        this.module = module;
        this.rxCpcProvider = rxCpcProvider;
    }

    @Override public io.reactivex.Flowable<List<TireMileageData>> get() {
        return provide(module, rxCpcProvider.get());
    }

    public static TtmDataStreamFactory create(ProvidersModule module,
                                             Provider<CpcConnection> rxCpcProvider) {
        return new TtmDataStreamFactory(module, rxCpcProvider);
    }

    public static io.reactivex.Flowable<List<TireMileageData>> provide(ProvidersModule module,
                                                         CpcConnection rxCpcProvider) {
        // This input is the connection itself, not a Result stream as in the alert factories. A
        // null from ttmDataStream throws NullPointerException.
        return Preconditions.checkNotNull(module.ttmDataStream(rxCpcProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
