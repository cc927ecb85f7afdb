package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the CpcConnection built by AppModule.createRxCpc from the application, the event value
 * and a String preference.
 */
public final class ConnectionServiceFactory implements dagger.internal.Factory<CpcConnection> {
  private final AppModule module;

  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<bluetooth.link.LinkController> eventProvider;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.Preference<String>> stringProvider;

  public ConnectionServiceFactory(AppModule module, javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<bluetooth.link.LinkController> eventProvider, javax.inject.Provider<com.f2prateek.rx.preferences2.Preference<String>> stringProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.eventProvider = eventProvider;
    this.stringProvider = stringProvider;
  }

  public static ConnectionServiceFactory create(AppModule module,
      javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<bluetooth.link.LinkController> eventProvider,
      javax.inject.Provider<com.f2prateek.rx.preferences2.Preference<String>> stringProvider) {
    return new ConnectionServiceFactory(module, applicationProvider, eventProvider, stringProvider);
  }

  /**
   * The three inputs are passed to createRxCpc in the same order they are received here.
   */
  public static CpcConnection provideConnectionService(AppModule instance, Application application, bluetooth.link.LinkController event, com.f2prateek.rx.preferences2.Preference<String> string) {
    CpcConnection connection = instance.createRxCpc(application, event, string);
    dagger.internal.Preconditions.checkNotNull(connection, "Cannot return null from a non-@Nullable @Provides method");
    return connection;
  }

  @Override
  public CpcConnection get() {
    // Every call invokes createRxCpc again, so this class does not hold one shared connection.
    return provideConnectionService(module, applicationProvider.get(), eventProvider.get(), stringProvider.get());
  }
}
