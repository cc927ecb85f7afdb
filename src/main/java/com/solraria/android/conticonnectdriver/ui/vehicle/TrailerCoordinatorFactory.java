/*
 * Binds TrailerPresenter as a Coordinator. get() resolves the presenter, and provide passes it to
 * the static ProvidersModule.trailerCoordinator and then returns that same object. No module
 * instance is held because trailerCoordinator is called statically.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.ui.presenter.TrailerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrailerCoordinatorFactory implements Factory<com.squareup.coordinators.Coordinator> {
    /**
     * Resolved on every get(), so the coordinator returned is whatever instance this provider
     * gives.
     */
    private final Provider<TrailerPresenter> trailerPresenterProvider;

    public TrailerCoordinatorFactory(Provider<TrailerPresenter> trailerPresenterProvider) {
        this.trailerPresenterProvider = trailerPresenterProvider;
    }

    @Override public com.squareup.coordinators.Coordinator get() {
        return provide(trailerPresenterProvider.get());
    }

    public static TrailerCoordinatorFactory create(Provider<TrailerPresenter> trailerPresenterProvider) {
        return new TrailerCoordinatorFactory(trailerPresenterProvider);
    }

    /**
     * Returning the presenter as a Coordinator compiles only because TrailerPresenter is a
     * Coordinator subtype.
     */
    public static com.squareup.coordinators.Coordinator provide(TrailerPresenter trailerPresenter) {
        // The presenter goes to trailerCoordinator before the null check, so a null one reaches
        // the module first.
        ProvidersModule.trailerCoordinator(trailerPresenter);
        Preconditions.checkNotNull(trailerPresenter, "Cannot return null from a non-@Nullable @Provides method");
        // The presenter itself is bound as the coordinator.
        return trailerPresenter;
    }
}
