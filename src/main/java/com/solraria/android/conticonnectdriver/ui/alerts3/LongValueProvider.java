package com.solraria.android.conticonnectdriver.ui.alerts3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LongValueProvider implements Factory<e.e.c.c_2<Long>> {
    private final ProvidersModule module;

    public LongValueProvider(ProvidersModule module) {
        this.module = module;
    }

    @Override public e.e.c.c_2<Long> get() {
        return provide(module);
    }

    public static LongValueProvider create(ProvidersModule module) {
        return new LongValueProvider(module);
    }

    /**
     * This has no dependencies and calls createLongRelay again on every call. A null result throws
     * NullPointerException.
     */
    public static e.e.c.c_2<Long> provide(ProvidersModule module) {
        return Preconditions.checkNotNull(module.createLongRelay(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
