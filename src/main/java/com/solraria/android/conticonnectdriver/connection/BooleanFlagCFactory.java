package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the Boolean preference returned by AppModule.getRootDetectedPref, built from the data
 * store and the application.
 */
public final class BooleanFlagCFactory implements f.a.e_2<e.b.a.a.e_2<Boolean>> {
  private final AppModule module;

  private final h.a.a<e.b.a.a.g_2> dataProvider;

  private final h.a.a<Application> contextProvider;

  public BooleanFlagCFactory(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static BooleanFlagCFactory create(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    return new BooleanFlagCFactory(module, dataProvider, contextProvider);
  }

  public static e.b.a.a.e_2<Boolean> provideBooleanFlagC(AppModule instance,
      e.b.a.a.g_2 dataProvider, Application context) {
    e.b.a.a.e_2<Boolean> preference = instance.getRootDetectedPref(dataProvider,context);
    f.a.h_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public e.b.a.a.e_2<Boolean> get() {
    // Both providers are queried again on every call, so no preference instance is kept here.
    return provideBooleanFlagC(module, dataProvider.get(), contextProvider.get());
  }
}
