package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the Boolean preference returned by AppModule.getLiveVehiclePref, built from the data
 * store and the application.
 */
public final class BooleanFlagAFactory implements f.a.e_2<e.b.a.a.e_2<Boolean>> {
  private final AppModule module;

  private final h.a.a<e.b.a.a.g_2> dataProvider;

  private final h.a.a<Application> contextProvider;

  public BooleanFlagAFactory(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static BooleanFlagAFactory create(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    return new BooleanFlagAFactory(module, dataProvider, contextProvider);
  }

  public static e.b.a.a.e_2<Boolean> provideBooleanFlagA(AppModule instance,
      e.b.a.a.g_2 dataProvider, Application context) {
    e.b.a.a.e_2<Boolean> preference = instance.getLiveVehiclePref(dataProvider,context);
    f.a.h_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public e.b.a.a.e_2<Boolean> get() {
    // Both providers are queried again on every call, so no preference instance is kept here.
    return provideBooleanFlagA(module, dataProvider.get(), contextProvider.get());
  }
}
