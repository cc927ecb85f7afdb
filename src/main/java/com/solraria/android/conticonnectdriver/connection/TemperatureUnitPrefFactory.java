/*
 * Gives the graph a Preference of TemperatureUnit made by the module's getTemperatureUnitPref.
 * Construction stores the module and the providers for the store and the Application without
 * calling them. Each get resolves both providers, then provideTemperatureUnitPref asks the module
 * for the preference and checks it. Any failure in a provider or in the module therefore appears
 * at get time.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

import com.solraria.android.conticonnectdriver.alert.TemperatureUnit;

/**
 * Supplies the TemperatureUnit preference returned by AppModule.getTemperatureUnitPref, built from
 * the data store and the application.
 */
public final class TemperatureUnitPrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> {
  private final AppModule module;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public TemperatureUnitPrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static TemperatureUnitPrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    return new TemperatureUnitPrefFactory(module, dataProvider, contextProvider);
  }

  /**
   * Takes resolved values, so the module call can be made without a factory. The store is the
   * first argument the module sees and the application the second.
   */
  public static com.f2prateek.rx.preferences2.Preference<TemperatureUnit> provideTemperatureUnitPref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<TemperatureUnit> preference = instance.getTemperatureUnitPref(dataProvider, context);
    // A null from the module becomes a NullPointerException carrying this message.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<TemperatureUnit> get() {
    // Both providers are asked again on each call, so this class keeps no preference of its own.
    return provideTemperatureUnitPref(module, dataProvider.get(), contextProvider.get());
  }
}
