package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.cpcsdk.model.SystemState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that maps a Result stream to a SystemState stream through the module's
 * statusStream.
 */
public final class DeviceStatusProvider implements Factory<g.a.d_2<SystemState>> {
    private final ProvidersModule module;
    private final Provider<g.a.d_2<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider;

    public DeviceStatusProvider(ProvidersModule module,
                                Provider<g.a.d_2<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override public g.a.d_2<SystemState> get() {
        return provide(module, sourceProvider.get());
    }

    public static DeviceStatusProvider create(ProvidersModule module,
                                              Provider<g.a.d_2<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> sourceProvider) {
        return new DeviceStatusProvider(module, sourceProvider);
    }

    public static g.a.d_2<SystemState> provide(ProvidersModule module,
                                               g.a.d_2<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> sourceProvider) {
        // The input has the same type that EventStreamProvider produces. A null from statusStream
        // throws NullPointerException.
        return Preconditions.checkNotNull(module.statusStream(sourceProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
