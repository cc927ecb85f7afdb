package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

import com.solraria.android.conticonnectdriver.alert.DisplayMode;

/**
 * Supplies the DisplayMode preference returned by AppModule.getDayNightModePref, built from the
 * data store and the application.
 */
public final class ConnectionModelFactory implements f.a.e_2<e.b.a.a.e_2<DisplayMode>> {
  private final AppModule module;

  private final h.a.a<e.b.a.a.g_2> dataProvider;

  private final h.a.a<Application> contextProvider;

  public ConnectionModelFactory(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static ConnectionModelFactory create(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    return new ConnectionModelFactory(module, dataProvider, contextProvider);
  }

  public static e.b.a.a.e_2<DisplayMode> provideConnectionModel(AppModule instance,
      e.b.a.a.g_2 dataProvider, Application context) {
    e.b.a.a.e_2<DisplayMode> preference = instance.getDayNightModePref(dataProvider, context);
    f.a.h_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public e.b.a.a.e_2<DisplayMode> get() {
    // Both providers are asked again on each call, so this class keeps no preference of its own.
    return provideConnectionModel(module, dataProvider.get(), contextProvider.get());
  }
}
