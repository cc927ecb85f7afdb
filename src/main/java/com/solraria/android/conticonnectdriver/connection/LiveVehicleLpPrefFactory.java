/*
 * Dagger factory for the String preference returned by AppModule.getLiveVehicleLpPref. The module
 * and the RxSharedPreferences and Application providers are stored as given, and nothing is
 * resolved before get. get resolves both and calls the static provideLiveVehicleLpPref, which
 * delegates to the module and refuses a null result.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the String preference returned by AppModule.getLiveVehicleLpPref, built from the data
 * store and the application.
 */
public final class LiveVehicleLpPrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<String>> {
  private final AppModule module;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public LiveVehicleLpPrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static LiveVehicleLpPrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    // This is a static shortcut for the constructor, with no other work done.
    return new LiveVehicleLpPrefFactory(module, dataProvider, contextProvider);
  }

  public static com.f2prateek.rx.preferences2.Preference<String> provideLiveVehicleLpPref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<String> preference = instance.getLiveVehicleLpPref(dataProvider,context);
    // When the module returns null, this check throws a NullPointerException with the message
    // shown, so callers of get always receive a preference.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<String> get() {
    // Both providers are queried again on every call, so nothing is cached here.
    return provideLiveVehicleLpPref(module, dataProvider.get(), contextProvider.get());
  }
}
