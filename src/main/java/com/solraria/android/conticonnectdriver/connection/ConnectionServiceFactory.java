package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the CpcConnection built by AppModule.createRxCpc from the application, the event value
 * and a String preference.
 */
public final class ConnectionServiceFactory implements f.a.e_2<CpcConnection> {
  private final AppModule module;

  private final h.a.a<Application> applicationProvider;

  private final h.a.a<e.a.a.b.d_2> eventProvider;

  private final h.a.a<e.b.a.a.e_2<String>> stringProvider;

  public ConnectionServiceFactory(AppModule module, h.a.a<Application> applicationProvider,
      h.a.a<e.a.a.b.d_2> eventProvider, h.a.a<e.b.a.a.e_2<String>> stringProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.eventProvider = eventProvider;
    this.stringProvider = stringProvider;
  }

  public static ConnectionServiceFactory create(AppModule module,
      h.a.a<Application> applicationProvider, h.a.a<e.a.a.b.d_2> eventProvider,
      h.a.a<e.b.a.a.e_2<String>> stringProvider) {
    return new ConnectionServiceFactory(module, applicationProvider, eventProvider, stringProvider);
  }

  /**
   * The three inputs are passed to createRxCpc in the same order they are received here.
   */
  public static CpcConnection provideConnectionService(AppModule instance, Application application, e.a.a.b.d_2 event, e.b.a.a.e_2<String> string) {
    CpcConnection connection = instance.createRxCpc(application, event, string);
    f.a.h_2.c(connection, "Cannot return null from a non-@Nullable @Provides method");
    return connection;
  }

  @Override
  public CpcConnection get() {
    // Every call invokes createRxCpc again, so this class does not hold one shared connection.
    return provideConnectionService(module, applicationProvider.get(), eventProvider.get(), stringProvider.get());
  }
}
