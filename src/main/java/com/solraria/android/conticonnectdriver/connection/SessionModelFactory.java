package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

import com.solraria.android.conticonnectdriver.alert.MeasurementType;

/**
 * Supplies the MeasurementType preference returned by AppModule.getTireDisplayModePref, built from
 * the data store and the application.
 */
public final class SessionModelFactory implements f.a.e_2<e.b.a.a.e_2<MeasurementType>> {
  private final AppModule module;

  private final h.a.a<e.b.a.a.g_2> dataProvider;

  private final h.a.a<Application> contextProvider;

  public SessionModelFactory(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static SessionModelFactory create(AppModule module, h.a.a<e.b.a.a.g_2> dataProvider,
      h.a.a<Application> contextProvider) {
    return new SessionModelFactory(module, dataProvider, contextProvider);
  }

  public static e.b.a.a.e_2<MeasurementType> provideSessionModel(AppModule instance,
      e.b.a.a.g_2 dataProvider, Application context) {
    e.b.a.a.e_2<MeasurementType> preference = instance.getTireDisplayModePref(dataProvider,context);
    f.a.h_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public e.b.a.a.e_2<MeasurementType> get() {
    // Both providers are asked again on each call, so this class keeps no preference of its own.
    return provideSessionModel(module, dataProvider.get(), contextProvider.get());
  }
}
