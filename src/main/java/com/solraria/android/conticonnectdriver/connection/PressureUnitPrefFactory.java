/*
 * Provides a Preference of PressureUnit for injection and keeps only three references. On each
 * get, the store and the Application are taken from their providers and passed with the module to
 * providePressureUnitPref. That method returns the result of the module's getPressureUnitPref once
 * it is checked for null. The provider fields are not read before get, so a faulty provider fails
 * only then.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

import com.solraria.android.conticonnectdriver.alert.PressureUnit;

/**
 * Supplies the PressureUnit preference returned by AppModule.getPressureUnitPref, built from the
 * data store and the application.
 */
public final class PressureUnitPrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<PressureUnit>> {
  /**
   * The module whose getPressureUnitPref builds the preference; it is held as given and is not
   * null-checked.
   */
  private final AppModule module;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public PressureUnitPrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static PressureUnitPrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    return new PressureUnitPrefFactory(module, dataProvider, contextProvider);
  }

  public static com.f2prateek.rx.preferences2.Preference<PressureUnit> providePressureUnitPref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<PressureUnit> preference = instance.getPressureUnitPref(dataProvider, context);
    // Turns a null preference into a NullPointerException here, so callers never receive null.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<PressureUnit> get() {
    // Both providers are asked again on each call, so this class keeps no preference of its own.
    return providePressureUnitPref(module, dataProvider.get(), contextProvider.get());
  }
}
