/*
 * Supplies the Result<BusMessage> stream for injection. get() obtains a ConnectionMonitor from its
 * provider, and provide() hands it to the module's messageStream. That output type is the input
 * taken by ActiveDtcStreamFactory, SystemStateStreamFactory, AtlStreamFactory and
 * NoTtmMountedStreamFactory. Nothing is cached here, so every get() calls messageStream again.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.ConnectionMonitor;
import com.solraria.android.conticonnectdriver.connection.Result;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that gets a Result stream from the ConnectionMonitor through the module's
 * messageStream.
 */
public final class MessageStreamFactory implements Factory<io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> {
    private final ProvidersModule module;
    /**
     * Supplies the ConnectionMonitor. The provide() parameter named sourceProvider holds the
     * monitor itself, not a provider.
     */
    private final Provider<ConnectionMonitor> sourceProvider;

    public MessageStreamFactory(ProvidersModule module,
                               Provider<ConnectionMonitor> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override public io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> get() {
        return provide(module, sourceProvider.get());
    }

    public static MessageStreamFactory create(ProvidersModule module,
                                             Provider<ConnectionMonitor> sourceProvider) {
        return new MessageStreamFactory(module, sourceProvider);
    }

    public static io.reactivex.Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> provide(ProvidersModule module,
                                                         ConnectionMonitor sourceProvider) {
        // The binding is not marked @Nullable, so a null from messageStream throws
        // NullPointerException here instead of being injected.
        return Preconditions.checkNotNull(module.messageStream(sourceProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
