/*
 * Turns the platform SharedPreferences into an RxSharedPreferences store through the module's
 * createRxPreferences. The factory keeps the module and a SharedPreferences provider. get resolves
 * that provider and passes the result to provideRxSharedPreferences, which returns the store only
 * if it is non-null.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.content.SharedPreferences;

/**
 * Wraps SharedPreferences through AppModule.createRxPreferences.
 */
public final class RxSharedPreferencesFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.RxSharedPreferences> {
  private final AppModule module;

  /**
   * Asked once per get; the factory never keeps the SharedPreferences it returns.
   */
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public RxSharedPreferencesFactory(AppModule module, javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static RxSharedPreferencesFactory create(AppModule module,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new RxSharedPreferencesFactory(module, preferencesProvider);
  }

  /**
   * The resulting store is the dataProvider input that the preference factories in this package
   * take.
   */
  public static com.f2prateek.rx.preferences2.RxSharedPreferences provideRxSharedPreferences(AppModule instance,
      SharedPreferences preferences) {
    com.f2prateek.rx.preferences2.RxSharedPreferences store = instance.createRxPreferences(preferences);
    // A null store stops here with NullPointerException instead of being injected.
    dagger.internal.Preconditions.checkNotNull(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }

  @Override
  public com.f2prateek.rx.preferences2.RxSharedPreferences get() {
    // A new store is requested on each call.
    return provideRxSharedPreferences(module, preferencesProvider.get());
  }
}
