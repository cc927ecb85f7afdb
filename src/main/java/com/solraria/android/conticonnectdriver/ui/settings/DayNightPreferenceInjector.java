package com.solraria.android.conticonnectdriver.ui.settings;

import com.solraria.android.conticonnectdriver.alert.DisplayMode;

import e.b.a.a.e_2;

public final class DayNightPreferenceInjector {
  /**
   * Overwrites any earlier value and stores the argument without a null check.
   */
  public static void injectViewModel(DayNightPreference instance, e_2<DisplayMode> dayNightMode) {
    instance.dayNightMode = dayNightMode;
  }
}
