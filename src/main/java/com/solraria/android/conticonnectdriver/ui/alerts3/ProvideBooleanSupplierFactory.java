package com.solraria.android.conticonnectdriver.ui.alerts3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.e.c.c_2;

/**
 * Dagger factory for a c_2<Boolean> that the module creates with no inputs.
 */
public final class ProvideBooleanSupplierFactory implements Factory<c_2<Boolean>> {
  private final ProvidersModule module;

  public ProvideBooleanSupplierFactory(ProvidersModule module) {
    this.module = module;
  }

  public static ProvideBooleanSupplierFactory create(ProvidersModule module) {
    return new ProvideBooleanSupplierFactory(module);
  }

  public static c_2<Boolean> provide(ProvidersModule module) {
    // Returns whatever createBooleanRelay returns. A null throws NullPointerException.
    return Preconditions.checkNotNull(module.createBooleanRelay(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public c_2<Boolean> get() {
    return provide(module);
  }
}
