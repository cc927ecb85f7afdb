/*
 * Builds ConnectionMonitor instances for injection from three providers: the CpcConnection, a
 * PublishRelay of Long values, and the BluetoothAdapter. get resolves each provider and hands the
 * results to newInstance, which calls the ConnectionMonitor constructor directly with no module
 * method in between. create lets generated code build the factory statically.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ConnectionMonitor. Nothing is cached, so every get() builds a new monitor.
 */
public final class ConnectionMonitorFactory implements Factory<ConnectionMonitor> {
  private final Provider<CpcConnection> connectionProvider;
  private final Provider<com.jakewharton.rxrelay2.PublishRelay<Long>> retryProvider;
  private final Provider<BluetoothAdapter> adapterProvider;

  public ConnectionMonitorFactory(Provider<CpcConnection> connectionProvider, Provider<com.jakewharton.rxrelay2.PublishRelay<Long>> retryProvider,
       Provider<BluetoothAdapter> adapterProvider) {
    this.connectionProvider = connectionProvider;
    this.retryProvider = retryProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public ConnectionMonitor get() {
    // All three providers are queried again on each call, so whether dependencies are shared
    // depends only on how they are scoped.
    return newInstance(connectionProvider.get(), retryProvider.get(), adapterProvider.get());
  }

  public static ConnectionMonitorFactory create(Provider<CpcConnection> connectionProvider,
      Provider<com.jakewharton.rxrelay2.PublishRelay<Long>> retryProvider, Provider<BluetoothAdapter> adapterProvider) {
    return new ConnectionMonitorFactory(connectionProvider, retryProvider, adapterProvider);
  }

  /**
   * This is static, so a caller that already holds the three dependencies can build a monitor
   * without a factory. The argument order matches the constructor.
   */
  public static ConnectionMonitor newInstance(CpcConnection connection, com.jakewharton.rxrelay2.PublishRelay<Long> retry,
      BluetoothAdapter adapter) {
    return new ConnectionMonitor(connection, retry, adapter);
  }
}
