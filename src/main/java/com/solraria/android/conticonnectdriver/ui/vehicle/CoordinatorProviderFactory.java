/*
 * Supplies the CoordinatorProvider for injection. get() resolves the map from Integer keys to
 * Coordinator providers and passes it to the module's coordinatorProvider through provide(). The
 * map is resolved again on each get(), while the module is fixed at construction.
 */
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

  /**
   * Yields the map the module consults, with Integer keys and Provider<Coordinator> values.
   * Factory<Coordinator> extends Provider<Coordinator>, so factories of the kind that produce
   * Coordinators here could serve as values in such a map.
   */
  private final javax.inject.Provider<Map<Integer, javax.inject.Provider<Coordinator>>> coordinatorsProvider;

  public CoordinatorProviderFactory(ProvidersModule module,
      javax.inject.Provider<Map<Integer, javax.inject.Provider<Coordinator>>> coordinatorsProvider) {
    this.module = module;
    this.coordinatorsProvider = coordinatorsProvider;
  }

  public static CoordinatorProviderFactory create(ProvidersModule module,
      javax.inject.Provider<Map<Integer, javax.inject.Provider<Coordinator>>> coordinatorsProvider) {
    return new CoordinatorProviderFactory(module, coordinatorsProvider);
  }

  public static CoordinatorProvider provide(ProvidersModule module,
      Map<Integer, javax.inject.Provider<Coordinator>> coordinatorsProvider) {
    // The map holds providers rather than instances, so no Coordinator is created here. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.coordinatorProvider(coordinatorsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CoordinatorProvider get() {
    return provide(module, coordinatorsProvider.get());
  }
}
