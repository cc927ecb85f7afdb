package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.ui.presenter.TruckFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TruckCoordinatorFactory implements Factory<com.squareup.coordinators.Coordinator> {
    private final Provider<TruckFragment> adapterProvider;

    public TruckCoordinatorFactory(Provider<TruckFragment> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    @Override public com.squareup.coordinators.Coordinator get() {
        return provide(adapterProvider.get());
    }

    public static TruckCoordinatorFactory create(Provider<TruckFragment> adapterProvider) {
        return new TruckCoordinatorFactory(adapterProvider);
    }

    public static com.squareup.coordinators.Coordinator provide(TruckFragment adapterProvider) {
        // The fragment goes to learningCoordinator before the null check, so a null one reaches
        // the module first. The return cast throws ClassCastException unless TruckFragment is an
        // com.squareup.coordinators.Coordinator.
        ProvidersModule.learningCoordinator(adapterProvider);
        Preconditions.checkNotNull(adapterProvider, "Cannot return null from a non-@Nullable @Provides method");
        // The fragment itself is bound as the coordinator.
        return (com.squareup.coordinators.Coordinator) adapterProvider;
    }
}
