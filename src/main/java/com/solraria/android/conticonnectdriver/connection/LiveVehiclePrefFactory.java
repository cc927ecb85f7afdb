/*
 * Dagger factory for the Boolean preference produced by AppModule.getLiveVehiclePref. It stores
 * the module and the providers for RxSharedPreferences and Application, and resolves them only
 * when get is called. get then calls the static provideLiveVehiclePref, which fetches the
 * preference from the module and throws on null.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the Boolean preference returned by AppModule.getLiveVehiclePref, built from the data
 * store and the application.
 */
public final class LiveVehiclePrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<Boolean>> {
  private final AppModule module;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public LiveVehiclePrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static LiveVehiclePrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    // This static factory method does nothing beyond calling the constructor with the same
    // arguments.
    return new LiveVehiclePrefFactory(module, dataProvider, contextProvider);
  }

  public static com.f2prateek.rx.preferences2.Preference<Boolean> provideLiveVehiclePref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<Boolean> preference = instance.getLiveVehiclePref(dataProvider,context);
    // The module's result must be non-null; a null raises a NullPointerException with this message
    // here rather than at the injection site.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<Boolean> get() {
    // Both providers are queried again on every call, so no preference instance is kept here.
    return provideLiveVehiclePref(module, dataProvider.get(), contextProvider.get());
  }
}
