/*
 * Dagger factory for the Long preference produced by AppModule.getLiveTimestampPref. The
 * constructor keeps the module and two providers without calling them. Each get resolves the
 * RxSharedPreferences and the Application and passes them to the static provideLiveTimestampPref.
 * That method obtains the preference from the module and throws if it is null.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the Long preference returned by AppModule.getLiveTimestampPref, built from the data
 * store and the application.
 */
public final class LiveTimestampPrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<Long>> {
  private final AppModule module;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public LiveTimestampPrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static LiveTimestampPrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    return new LiveTimestampPrefFactory(module, dataProvider, contextProvider);
  }

  /**
   * Usable without a factory instance when the RxSharedPreferences and the Application are already
   * at hand.
   */
  public static com.f2prateek.rx.preferences2.Preference<Long> provideLiveTimestampPref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<Long> preference = instance.getLiveTimestampPref(dataProvider, context);
    // A null from the module is turned into a NullPointerException with this message, so no null
    // Long preference is handed out.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<Long> get() {
    // Both providers are queried again on every call, so nothing is cached here.
    return provideLiveTimestampPref(module, dataProvider.get(), contextProvider.get());
  }
}
