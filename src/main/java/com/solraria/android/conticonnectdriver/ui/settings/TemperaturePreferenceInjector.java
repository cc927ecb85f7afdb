package com.solraria.android.conticonnectdriver.ui.settings;

import com.solraria.android.conticonnectdriver.alert.TemperatureUnit;

import e.b.a.a.e_2;

public final class TemperaturePreferenceInjector {
  /**
   * Overwrites any earlier value and stores the argument without a null check.
   */
  public static void injectViewModel(TemperaturePreference instance,
      e_2<TemperatureUnit> temperatureUnit) {
    instance.temperatureUnit = temperatureUnit;
  }
}
