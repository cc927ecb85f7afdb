/*
 * Hands out the PublishRelay<Boolean> made by the module's createBooleanRelay. get() calls
 * provide() every time, so whether callers share one relay depends only on what the module
 * returns.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.jakewharton.rxrelay2.PublishRelay;

/**
 * Dagger factory for a PublishRelay<Boolean> that the module creates with no inputs.
 */
public final class BooleanRelayFactory implements Factory<PublishRelay<Boolean>> {
  /**
   * The only state; it is fixed at construction and used on every get().
   */
  private final ProvidersModule module;

  public BooleanRelayFactory(ProvidersModule module) {
    this.module = module;
  }

  public static BooleanRelayFactory create(ProvidersModule module) {
    return new BooleanRelayFactory(module);
  }

  public static PublishRelay<Boolean> provide(ProvidersModule module) {
    // Returns whatever createBooleanRelay returns. A null throws NullPointerException.
    return Preconditions.checkNotNull(module.createBooleanRelay(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PublishRelay<Boolean> get() {
    return provide(module);
  }
}
