package com.solraria.android.conticonnectdriver.ui.vehicle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.squareup.coordinators.Coordinator;
import com.squareup.coordinators.CoordinatorProvider;
import java.util.Map;

/**
 * Dagger factory that builds a CoordinatorProvider from an Integer-keyed map of Coordinator providers through
 * coordinatorProvider.
 */
public final class CoordinatorProviderFactory implements Factory<CoordinatorProvider> {
  private final ProvidersModule module;

  private final javax.inject.Provider<Map<Integer, javax.inject.Provider<Coordinator>>> viewsProvider;

  public CoordinatorProviderFactory(ProvidersModule module,
      javax.inject.Provider<Map<Integer, javax.inject.Provider<Coordinator>>> viewsProvider) {
    this.module = module;
    this.viewsProvider = viewsProvider;
  }

  public static CoordinatorProviderFactory create(ProvidersModule module,
      javax.inject.Provider<Map<Integer, javax.inject.Provider<Coordinator>>> viewsProvider) {
    return new CoordinatorProviderFactory(module, viewsProvider);
  }

  public static CoordinatorProvider provide(ProvidersModule module,
      Map<Integer, javax.inject.Provider<Coordinator>> viewsProvider) {
    // The map holds providers rather than instances, so no Coordinator is created here. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.coordinatorProvider(viewsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CoordinatorProvider get() {
    return provide(module, viewsProvider.get());
  }
}
