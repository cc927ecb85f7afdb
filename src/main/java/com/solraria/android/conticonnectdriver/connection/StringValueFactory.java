package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the String preference returned by AppModule.getOtpPref, built from the data store and
 * the application.
 */
public final class StringValueFactory implements f.a.e_2<e.b.a.a.e_2<String>> {
  private final AppModule module;

  private final h.a.a<e.b.a.a.g_2> dataProvider;

  private final h.a.a<Application> contextProvider;

  public StringValueFactory(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static StringValueFactory create(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    return new StringValueFactory(module, dataProvider, contextProvider);
  }

  public static e.b.a.a.e_2<String> provideStringValue(AppModule instance,
      e.b.a.a.g_2 dataProvider, Application context) {
    e.b.a.a.e_2<String> preference = instance.getOtpPref(dataProvider,context);
    f.a.h_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public e.b.a.a.e_2<String> get() {
    // Both providers are queried again on every call, so nothing is cached here.
    return provideStringValue(module, dataProvider.get(), contextProvider.get());
  }
}
