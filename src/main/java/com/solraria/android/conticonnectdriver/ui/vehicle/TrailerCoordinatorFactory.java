package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.ui.presenter.TrailerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrailerCoordinatorFactory implements Factory<com.squareup.coordinators.Coordinator> {
    private final Provider<TrailerPresenter> adapterProvider;

    public TrailerCoordinatorFactory(Provider<TrailerPresenter> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    @Override public com.squareup.coordinators.Coordinator get() {
        return provide(adapterProvider.get());
    }

    public static TrailerCoordinatorFactory create(Provider<TrailerPresenter> adapterProvider) {
        return new TrailerCoordinatorFactory(adapterProvider);
    }

    public static com.squareup.coordinators.Coordinator provide(TrailerPresenter adapterProvider) {
        // The presenter goes to tireAlertCoordinator before the null check, so a null one reaches
        // the module first. The return cast throws ClassCastException unless TrailerPresenter is
        // an com.squareup.coordinators.Coordinator.
        ProvidersModule.tireAlertCoordinator(adapterProvider);
        Preconditions.checkNotNull(adapterProvider, "Cannot return null from a non-@Nullable @Provides method");
        // The presenter itself is bound as the coordinator.
        return (com.squareup.coordinators.Coordinator) adapterProvider;
    }
}
