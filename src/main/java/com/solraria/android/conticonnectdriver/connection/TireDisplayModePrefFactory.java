/*
 * Provides a Preference of MeasurementType from the module's getTireDisplayModePref. Only get
 * reads the providers: it takes the data store and the Application from them and passes them,
 * together with the module, into provideTireDisplayModePref. That method checks the result for
 * null before returning it. Nothing is cached between calls.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

import com.solraria.android.conticonnectdriver.alert.MeasurementType;

/**
 * Supplies the MeasurementType preference returned by AppModule.getTireDisplayModePref, built from
 * the data store and the application.
 */
public final class TireDisplayModePrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<MeasurementType>> {
  private final AppModule module;

  /**
   * Source of the RxSharedPreferences store handed to the module; it is resolved anew on each get.
   */
  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public TireDisplayModePrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static TireDisplayModePrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    return new TireDisplayModePrefFactory(module, dataProvider, contextProvider);
  }

  /**
   * Static, so callers holding resolved values can skip the factory and its providers.
   */
  public static com.f2prateek.rx.preferences2.Preference<MeasurementType> provideTireDisplayModePref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<MeasurementType> preference = instance.getTireDisplayModePref(dataProvider,context);
    // Stops a null preference with NullPointerException and this message.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<MeasurementType> get() {
    // Both providers are asked again on each call, so this class keeps no preference of its own.
    return provideTireDisplayModePref(module, dataProvider.get(), contextProvider.get());
  }
}
