/*
 * Supplies a PublishRelay<Long> from the module's createLongRelay. get() simply delegates to
 * provide() with the stored module, so whether injections share one relay depends on the module
 * alone.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LongRelayFactory implements Factory<com.jakewharton.rxrelay2.PublishRelay<Long>> {
    /**
     * Set once in the constructor, and the only input to provide().
     */
    private final ProvidersModule module;

    public LongRelayFactory(ProvidersModule module) {
        this.module = module;
    }

    @Override public com.jakewharton.rxrelay2.PublishRelay<Long> get() {
        return provide(module);
    }

    public static LongRelayFactory create(ProvidersModule module) {
        return new LongRelayFactory(module);
    }

    /**
     * This has no dependencies and calls createLongRelay again on every call. A null result throws
     * NullPointerException.
     */
    public static com.jakewharton.rxrelay2.PublishRelay<Long> provide(ProvidersModule module) {
        return Preconditions.checkNotNull(module.createLongRelay(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
