package com.solraria.android.conticonnectdriver.ui.alerts3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.f.a.c_2;
import e.f.a.d_2;
import java.util.Map;

/**
 * Dagger factory that builds a d_2 from an Integer-keyed map of c_2 providers through
 * coordinatorProvider.
 */
public final class ProvideViewFactoryMapFactory implements Factory<d_2> {
  private final ProvidersModule module;

  private final javax.inject.Provider<Map<Integer, javax.inject.Provider<c_2>>> viewsProvider;

  public ProvideViewFactoryMapFactory(ProvidersModule module,
      javax.inject.Provider<Map<Integer, javax.inject.Provider<c_2>>> viewsProvider) {
    this.module = module;
    this.viewsProvider = viewsProvider;
  }

  public static ProvideViewFactoryMapFactory create(ProvidersModule module,
      javax.inject.Provider<Map<Integer, javax.inject.Provider<c_2>>> viewsProvider) {
    return new ProvideViewFactoryMapFactory(module, viewsProvider);
  }

  public static d_2 provide(ProvidersModule module,
      Map<Integer, javax.inject.Provider<c_2>> viewsProvider) {
    // The map holds providers rather than instances, so no c_2 is created here. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.coordinatorProvider(viewsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public d_2 get() {
    return provide(module, viewsProvider.get());
  }
}
