package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger factory that turns the Result-wrapped alert store stream into a stream of alert sets
 * through timedAlertSets.
 */
public final class ValidTypesProvider implements Factory<g.a.d_2<Set<Alert>>> {
    private final ProvidersModule module;
    private final Provider<g.a.d_2<Result<AlertStore>>> listProvider;

    public ValidTypesProvider(ProvidersModule module,
                              Provider<g.a.d_2<Result<AlertStore>>> listProvider) {
        this.module = module;
        this.listProvider = listProvider;
    }

    @Override public g.a.d_2<Set<Alert>> get() {
        return provide(module, listProvider.get());
    }

    public static ValidTypesProvider create(ProvidersModule module,
                                            Provider<g.a.d_2<Result<AlertStore>>> listProvider) {
        return new ValidTypesProvider(module, listProvider);
    }

    public static g.a.d_2<Set<Alert>> provide(ProvidersModule module,
                                              g.a.d_2<Result<AlertStore>> listProvider) {
        // A null from timedAlertSets throws NullPointerException here rather than being handed to
        // whatever injects the alert set stream.
        return Preconditions.checkNotNull(module.timedAlertSets(listProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
