package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.ui.presenter.TrailerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdapterProxyProvider implements Factory<e.f.a.c_2> {
    private final Provider<TrailerPresenter> adapterProvider;

    public AdapterProxyProvider(Provider<TrailerPresenter> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    @Override public e.f.a.c_2 get() {
        return provide(adapterProvider.get());
    }

    public static AdapterProxyProvider create(Provider<TrailerPresenter> adapterProvider) {
        return new AdapterProxyProvider(adapterProvider);
    }

    public static e.f.a.c_2 provide(TrailerPresenter adapterProvider) {
        // The presenter goes to tireAlertCoordinator before the null check, so a null one reaches
        // the module first. The return cast throws ClassCastException unless TrailerPresenter is
        // an e.f.a.c_2.
        ProvidersModule.tireAlertCoordinator(adapterProvider);
        Preconditions.checkNotNull(adapterProvider, "Cannot return null from a non-@Nullable @Provides method");
        // The presenter itself is bound as the coordinator.
        return (e.f.a.c_2) adapterProvider;
    }
}
