package com.solraria.android.conticonnectdriver.connection;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ConnectionMonitor. Nothing is cached, so every get() builds a new monitor.
 */
public final class ConnectionFactory implements Factory<ConnectionMonitor> {
  private final Provider<CpcConnection> dataProvider;
  private final Provider<com.jakewharton.rxrelay2.PublishRelay<Long>> clockProvider;
  private final Provider<BluetoothAdapter> adapterProvider;

  public ConnectionFactory(Provider<CpcConnection> dataProvider, Provider<com.jakewharton.rxrelay2.PublishRelay<Long>> clockProvider,
       Provider<BluetoothAdapter> adapterProvider) {
    this.dataProvider = dataProvider;
    this.clockProvider = clockProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public ConnectionMonitor get() {
    // All three providers are queried again on each call, so whether dependencies are shared
    // depends only on how they are scoped.
    return newInstance(dataProvider.get(), clockProvider.get(), adapterProvider.get());
  }

  public static ConnectionFactory create(Provider<CpcConnection> dataProvider,
      Provider<com.jakewharton.rxrelay2.PublishRelay<Long>> clockProvider, Provider<BluetoothAdapter> adapterProvider) {
    return new ConnectionFactory(dataProvider, clockProvider, adapterProvider);
  }

  public static ConnectionMonitor newInstance(CpcConnection data, com.jakewharton.rxrelay2.PublishRelay<Long> clock,
      BluetoothAdapter adapter) {
    return new ConnectionMonitor(data, clock, adapter);
  }
}
