/*
 * Hands a DisplayMode preference to a DayNightPreference by writing its dayNightMode field
 * directly, so that field must stay package-visible.
 */
package com.solraria.android.conticonnectdriver.ui.settings;

import com.solraria.android.conticonnectdriver.alert.DisplayMode;

import com.f2prateek.rx.preferences2.Preference;

public final class DayNightPreferenceInjector {
  public static void injectDayNightMode(DayNightPreference instance, Preference<DisplayMode> dayNightMode) {
    instance.dayNightMode = dayNightMode;
  }
}
