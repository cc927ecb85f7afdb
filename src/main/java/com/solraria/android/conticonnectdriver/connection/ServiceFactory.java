package com.solraria.android.conticonnectdriver.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<e.a.a.b.d_2> {
  private final CpcFactory module;

  public ServiceFactory(CpcFactory module) {
    this.module = module;
  }

  @Override
  public e.a.a.b.d_2 get() {
    return provideService(module);
  }

  public static ServiceFactory create(CpcFactory module) {
    return new ServiceFactory(module);
  }

  public static e.a.a.b.d_2 provideService(CpcFactory instance) {
    // If createCpc returns null, this throws a NullPointerException here rather than at the
    // injection site. Each call invokes createCpc again.
    return Preconditions.checkNotNull(instance.createCpc(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
