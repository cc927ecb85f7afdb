package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

import com.solraria.android.conticonnectdriver.alert.PressureUnit;

/**
 * Supplies the PressureUnit preference returned by AppModule.getPressureUnitPref, built from the
 * data store and the application.
 */
public final class DeviceModelFactory implements f.a.e_2<e.b.a.a.e_2<PressureUnit>> {
  private final AppModule module;

  private final h.a.a<e.b.a.a.g_2> dataProvider;

  private final h.a.a<Application> contextProvider;

  public DeviceModelFactory(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static DeviceModelFactory create(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    return new DeviceModelFactory(module, dataProvider, contextProvider);
  }

  public static e.b.a.a.e_2<PressureUnit> provideDeviceModel(AppModule instance,
      e.b.a.a.g_2 dataProvider, Application context) {
    e.b.a.a.e_2<PressureUnit> preference = instance.getPressureUnitPref(dataProvider, context);
    f.a.h_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public e.b.a.a.e_2<PressureUnit> get() {
    // Both providers are asked again on each call, so this class keeps no preference of its own.
    return provideDeviceModel(module, dataProvider.get(), contextProvider.get());
  }
}
