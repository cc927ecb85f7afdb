/*
 * Assigns the given TemperatureUnit preference to a TemperaturePreference's temperatureUnit field,
 * and calling again replaces the earlier value with no null check.
 */
package com.solraria.android.conticonnectdriver.ui.settings;

import com.solraria.android.conticonnectdriver.alert.TemperatureUnit;

import com.f2prateek.rx.preferences2.Preference;

public final class TemperaturePreferenceInjector {
  public static void injectTemperatureUnit(TemperaturePreference instance,
      Preference<TemperatureUnit> temperatureUnit) {
    instance.temperatureUnit = temperatureUnit;
  }
}
