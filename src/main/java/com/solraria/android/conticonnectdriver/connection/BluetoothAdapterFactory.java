/*
 * Supplies a BluetoothAdapter to Dagger by asking the held AppModule on each get call, so whether
 * the same adapter comes back each time depends only on that module.
 */
package com.solraria.android.conticonnectdriver.connection;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothAdapterFactory implements dagger.internal.Factory<BluetoothAdapter> {
  private final AppModule module;

  public BluetoothAdapterFactory(AppModule module) {
    this.module = module;
  }

  public static BluetoothAdapterFactory create(AppModule module) {
    return new BluetoothAdapterFactory(module);
  }

  /**
   * The static form lets callers get the adapter from any module instance without building a
   * factory first.
   */
  public static BluetoothAdapter provideBluetoothAdapter(AppModule instance) {
    return instance.getBluetoothAdapter();
  }

  @Override
  public BluetoothAdapter get() {
    return provideBluetoothAdapter(module);
  }
}
