/*
 * Supplies SharedPreferences to Dagger. get pulls the Application from its provider and passes it,
 * with the held AppModule, to provideSharedPreferences. That method asks the module for the
 * default preferences and rejects a null result. The Application is fetched again on every get
 * call, not once at construction.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
  private final AppModule module;

  private final javax.inject.Provider<Application> applicationProvider;

  public SharedPreferencesFactory(AppModule module, javax.inject.Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static SharedPreferencesFactory create(AppModule module,
      javax.inject.Provider<Application> applicationProvider) {
    return new SharedPreferencesFactory(module, applicationProvider);
  }

  /**
   * The result is the input RxSharedPreferencesFactory takes, so the preference factories depend on it
   * indirectly.
   */
  public static SharedPreferences provideSharedPreferences(AppModule instance, Application application) {
    SharedPreferences preferences = instance.getDefaultSharedPreferences(application);
    // A null from the module fails here with a NullPointerException carrying this message, at
    // injection time rather than later wherever the preferences are used.
    dagger.internal.Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }

  @Override
  public SharedPreferences get() {
    // Reading the provider here, not in the constructor, defers obtaining the Application until
    // preferences are first requested.
    return provideSharedPreferences(module, applicationProvider.get());
  }
}
