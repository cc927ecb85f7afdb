/*
 * Supplies the BehaviorRelay<DeviceIdentity> from the module's defaultSelectionRelay, with get()
 * delegating to provide() each time. TruckFragmentFactory takes a provider of this same relay
 * type. If this factory backs that provider, whether fragments share one selection depends on
 * whether defaultSelectionRelay returns one relay or a new one per call.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the DeviceIdentity relay. It holds only the module.
 */
public final class SelectionRelayFactory implements Factory<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> {
    private final ProvidersModule module;

    public SelectionRelayFactory(ProvidersModule module) {
        this.module = module;
    }

    @Override public com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity> get() {
        return provide(module);
    }

    public static SelectionRelayFactory create(ProvidersModule module) {
        return new SelectionRelayFactory(module);
    }

    /**
     * Calls defaultSelectionRelay again on every call. A null result throws NullPointerException
     * with Dagger's message.
     */
    public static com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity> provide(ProvidersModule module) {
        return Preconditions.checkNotNull(module.defaultSelectionRelay(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
