package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.ui.presenter.TruckFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdapterHandleProvider implements Factory<e.f.a.c_2> {
    private final Provider<TruckFragment> adapterProvider;

    public AdapterHandleProvider(Provider<TruckFragment> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    @Override public e.f.a.c_2 get() {
        return provide(adapterProvider.get());
    }

    public static AdapterHandleProvider create(Provider<TruckFragment> adapterProvider) {
        return new AdapterHandleProvider(adapterProvider);
    }

    public static e.f.a.c_2 provide(TruckFragment adapterProvider) {
        // The fragment goes to learningCoordinator before the null check, so a null one reaches
        // the module first. The return cast throws ClassCastException unless TruckFragment is an
        // e.f.a.c_2.
        ProvidersModule.learningCoordinator(adapterProvider);
        Preconditions.checkNotNull(adapterProvider, "Cannot return null from a non-@Nullable @Provides method");
        // The fragment itself is bound as the coordinator.
        return (e.f.a.c_2) adapterProvider;
    }
}
