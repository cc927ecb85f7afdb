package com.solraria.android.conticonnectdriver.connection;

import android.content.SharedPreferences;

/**
 * Wraps SharedPreferences through AppModule.createRxPreferences.
 */
public final class SettingsStoreFactory implements f.a.e_2<e.b.a.a.g_2> {
  private final AppModule module;

  private final h.a.a<SharedPreferences> preferencesProvider;

  public SettingsStoreFactory(AppModule module, h.a.a<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static SettingsStoreFactory create(AppModule module,
      h.a.a<SharedPreferences> preferencesProvider) {
    return new SettingsStoreFactory(module, preferencesProvider);
  }

  /**
   * The resulting store is the dataProvider input that the preference factories in this package
   * take.
   */
  public static e.b.a.a.g_2 provideSettingsStore(AppModule instance,
      SharedPreferences preferences) {
    e.b.a.a.g_2 store = instance.createRxPreferences(preferences);
    f.a.h_2.c(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }

  @Override
  public e.b.a.a.g_2 get() {
    // A new store is requested on each call.
    return provideSettingsStore(module, preferencesProvider.get());
  }
}
