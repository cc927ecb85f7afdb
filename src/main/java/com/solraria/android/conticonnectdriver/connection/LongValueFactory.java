package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the Long preference returned by AppModule.getLiveTimestampPref, built from the data
 * store and the application.
 */
public final class LongValueFactory implements f.a.e_2<e.b.a.a.e_2<Long>> {
  private final AppModule module;

  private final h.a.a<e.b.a.a.g_2> dataProvider;

  private final h.a.a<Application> contextProvider;

  public LongValueFactory(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static LongValueFactory create(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    return new LongValueFactory(module, dataProvider, contextProvider);
  }

  public static e.b.a.a.e_2<Long> provideLongValue(AppModule instance,
      e.b.a.a.g_2 dataProvider, Application context) {
    e.b.a.a.e_2<Long> preference = instance.getLiveTimestampPref(dataProvider, context);
    f.a.h_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public e.b.a.a.e_2<Long> get() {
    // Both providers are queried again on every call, so nothing is cached here.
    return provideLongValue(module, dataProvider.get(), contextProvider.get());
  }
}
