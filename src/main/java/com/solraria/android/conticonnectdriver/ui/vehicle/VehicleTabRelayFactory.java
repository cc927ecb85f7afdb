/*
 * Supplies the BehaviorRelay<VehicleType>. It has no dependencies, so get() goes straight to
 * provide, which asks the module's defaultVehicleTabRelay.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VehicleTabRelayFactory implements Factory<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> {
    private final ProvidersModule module;

    public VehicleTabRelayFactory(ProvidersModule module) {
        this.module = module;
    }

    /**
     * A BehaviorRelay replays its latest value to each new subscriber, so code that subscribes
     * late still sees the current value if one has been set.
     */
    @Override public com.jakewharton.rxrelay2.BehaviorRelay<VehicleType> get() {
        return provide(module);
    }

    public static VehicleTabRelayFactory create(ProvidersModule module) {
        return new VehicleTabRelayFactory(module);
    }

    /**
     * This has no dependencies and calls defaultVehicleTabRelay on every call. A null result
     * throws NullPointerException instead of being injected.
     */
    public static com.jakewharton.rxrelay2.BehaviorRelay<VehicleType> provide(ProvidersModule module) {
        return Preconditions.checkNotNull(module.defaultVehicleTabRelay(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
