/*
 * Dagger factory that supplies the String preference from AppModule.getBluetoothDevicePref. The
 * constructor only stores the module and the two providers. get resolves the RxSharedPreferences
 * and the Application and passes them to the static provide method, which calls the module and
 * rejects a null result. The static create and provide methods let generated components build the
 * factory, or obtain the value, without an instance.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the String preference returned by AppModule.getBluetoothDevicePref, built from the data
 * store and the application.
 */
public final class BluetoothDevicePrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<String>> {
  private final AppModule module;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public BluetoothDevicePrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static BluetoothDevicePrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    return new BluetoothDevicePrefFactory(module, dataProvider, contextProvider);
  }

  public static com.f2prateek.rx.preferences2.Preference<String> provideBluetoothDevicePref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<String> preference = instance.getBluetoothDevicePref(dataProvider,context);
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // here, so callers never receive null from this factory.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<String> get() {
    // Both providers are queried again on every call, so no preference instance is kept here.
    return provideBluetoothDevicePref(module, dataProvider.get(), contextProvider.get());
  }
}
