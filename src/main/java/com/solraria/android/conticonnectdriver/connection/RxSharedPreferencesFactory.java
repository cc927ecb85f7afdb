package com.solraria.android.conticonnectdriver.connection;

import android.content.SharedPreferences;

/**
 * Wraps SharedPreferences through AppModule.createRxPreferences.
 */
public final class SettingsStoreFactory implements dagger.internal.Factory<com.f2prateek.rx.preferences2.RxSharedPreferences> {
  private final AppModule module;

  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public SettingsStoreFactory(AppModule module, javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static SettingsStoreFactory create(AppModule module,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new SettingsStoreFactory(module, preferencesProvider);
  }

  /**
   * The resulting store is the dataProvider input that the preference factories in this package
   * take.
   */
  public static com.f2prateek.rx.preferences2.RxSharedPreferences provideSettingsStore(AppModule instance,
      SharedPreferences preferences) {
    com.f2prateek.rx.preferences2.RxSharedPreferences store = instance.createRxPreferences(preferences);
    dagger.internal.Preconditions.checkNotNull(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }

  @Override
  public com.f2prateek.rx.preferences2.RxSharedPreferences get() {
    // A new store is requested on each call.
    return provideSettingsStore(module, preferencesProvider.get());
  }
}
