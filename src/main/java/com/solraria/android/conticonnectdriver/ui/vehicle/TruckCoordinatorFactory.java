/*
 * Binds TruckFragment as a Coordinator. get() resolves the fragment, and provide passes it to the
 * static ProvidersModule.truckCoordinator and returns that same object. With no module instance,
 * the fragment provider is the only state.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.ui.presenter.TruckFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TruckCoordinatorFactory implements Factory<com.squareup.coordinators.Coordinator> {
    private final Provider<TruckFragment> truckFragmentProvider;

    public TruckCoordinatorFactory(Provider<TruckFragment> truckFragmentProvider) {
        this.truckFragmentProvider = truckFragmentProvider;
    }

    @Override public com.squareup.coordinators.Coordinator get() {
        return provide(truckFragmentProvider.get());
    }

    public static TruckCoordinatorFactory create(Provider<TruckFragment> truckFragmentProvider) {
        return new TruckCoordinatorFactory(truckFragmentProvider);
    }

    /**
     * This return compiles only because TruckFragment is a Coordinator subtype. Whether each call
     * yields a new instance depends entirely on how TruckFragment is bound.
     */
    public static com.squareup.coordinators.Coordinator provide(TruckFragment truckFragment) {
        // The fragment goes to truckCoordinator before the null check, so a null one reaches
        // the module first.
        ProvidersModule.truckCoordinator(truckFragment);
        Preconditions.checkNotNull(truckFragment, "Cannot return null from a non-@Nullable @Provides method");
        // The fragment itself is bound as the coordinator.
        return truckFragment;
    }
}
