/*
 * Dagger factory that supplies CpcConnection by delegating to AppModule.createRxCpc. It holds the
 * module plus providers for the Application, the LinkController and a String preference. get
 * resolves all three at call time and passes them to the static provideCpcConnection, which calls
 * the module and throws if the result is null.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.app.Application;

/**
 * Supplies the CpcConnection built by AppModule.createRxCpc from the application, the linkController value
 * and a String preference.
 */
public final class CpcConnectionFactory implements dagger.internal.Factory<CpcConnection> {
  private final AppModule module;

  private final javax.inject.Provider<Application> applicationProvider;

  /**
   * Providers are held rather than values, so each get picks up whatever the provider returns at
   * that moment.
   */
  private final javax.inject.Provider<bluetooth.link.LinkController> linkControllerProvider;

  private final javax.inject.Provider<com.f2prateek.rx.preferences2.Preference<String>> bluetoothDeviceProvider;

  public CpcConnectionFactory(AppModule module, javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<bluetooth.link.LinkController> linkControllerProvider, javax.inject.Provider<com.f2prateek.rx.preferences2.Preference<String>> bluetoothDeviceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.linkControllerProvider = linkControllerProvider;
    this.bluetoothDeviceProvider = bluetoothDeviceProvider;
  }

  public static CpcConnectionFactory create(AppModule module,
      javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<bluetooth.link.LinkController> linkControllerProvider,
      javax.inject.Provider<com.f2prateek.rx.preferences2.Preference<String>> bluetoothDeviceProvider) {
    // This only stores the arguments; no provider is resolved until get is called.
    return new CpcConnectionFactory(module, applicationProvider, linkControllerProvider, bluetoothDeviceProvider);
  }

  /**
   * The three inputs are passed to createRxCpc in the same order they are received here.
   */
  public static CpcConnection provideCpcConnection(AppModule instance, Application application, bluetooth.link.LinkController linkController, com.f2prateek.rx.preferences2.Preference<String> bluetoothDevice) {
    CpcConnection connection = instance.createRxCpc(application, linkController, bluetoothDevice);
    // A null from createRxCpc becomes a NullPointerException with this message here, instead of a
    // null being injected further on.
    dagger.internal.Preconditions.checkNotNull(connection, "Cannot return null from a non-@Nullable @Provides method");
    return connection;
  }

  @Override
  public CpcConnection get() {
    // Every call invokes createRxCpc again, so this class does not hold one shared connection.
    return provideCpcConnection(module, applicationProvider.get(), linkControllerProvider.get(), bluetoothDeviceProvider.get());
  }
}
