/*
 * Supplies the Boolean preference from the module's getRootDetectedPref to whatever the graph
 * injects it into. get is the only path that touches the providers: it takes a store and the
 * Application from them and hands both, with the module, to provideRootDetectedPref. That static
 * step calls the module and lets only a non-null preference through.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the Boolean preference returned by AppModule.getRootDetectedPref, built from the data
 * store and the application.
 */
public final class RootDetectedPrefFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.Preference<Boolean>> {
  private final AppModule module;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider;

  private final javax.inject.Provider<Application> contextProvider;

  public RootDetectedPrefFactory(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
  }

  public static RootDetectedPrefFactory create(AppModule module, javax.inject.Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> dataProvider,
      javax.inject.Provider<Application> contextProvider) {
    return new RootDetectedPrefFactory(module, dataProvider, contextProvider);
  }

  /**
   * Takes resolved values rather than providers, so it can be called directly. The module receives
   * the store first and the application second.
   */
  public static com.f2prateek.rx.preferences2.Preference<Boolean> provideRootDetectedPref(AppModule instance,
      com.f2prateek.rx.preferences2.RxSharedPreferences dataProvider, Application context) {
    com.f2prateek.rx.preferences2.Preference<Boolean> preference = instance.getRootDetectedPref(dataProvider,context);
    // On a null result this throws NullPointerException with the message shown.
    dagger.internal.Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<Boolean> get() {
    // Both providers are queried again on every call, so no preference instance is kept here.
    return provideRootDetectedPref(module, dataProvider.get(), contextProvider.get());
  }
}
