/*
 * Dagger factory that supplies the DisplayMode preference created by
 * AppModule.getDayNightModePref. Construction only stores the module and the providers for
 * RxSharedPreferences and Application, so nothing is resolved up front. get fetches both values
 * and hands them to the static provideDayNightModePref, which asks the module for the preference
 * and fails fast on null.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

import com.solraria.android.conticonnectdriver.alert.DisplayMode;

/**
 * Supplies the DisplayMode preference returned by AppModule.getDayNightModePref, built from the
 * data store and the application.
 */
public final class DayNightModePrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<DisplayMode>> {
  private final AppModule module;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public DayNightModePrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static DayNightModePrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    // This static entry point is equivalent to calling the constructor; generated components use
    // it to build the factory.
    return new DayNightModePrefFactory(module, dataProvider, contextProvider);
  }

  public static com.f2prateek.rx.preferences2.Preference<DisplayMode> provideDayNightModePref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<DisplayMode> preference = instance.getDayNightModePref(dataProvider, context);
    // A null preference stops here with a NullPointerException carrying this message, so injected
    // DisplayMode preferences are never null.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<DisplayMode> get() {
    // Both providers are asked again on each call, so this class keeps no preference of its own.
    return provideDayNightModePref(module, dataProvider.get(), contextProvider.get());
  }
}
