package com.solraria.android.conticonnectdriver.ui.settings;

import com.solraria.android.conticonnectdriver.alert.PressureUnit;

import e.b.a.a.e_2;

public final class PressurePreferenceInjector {
  /**
   * Overwrites any earlier value and stores the argument without a null check.
   */
  public static void injectViewModel(PressurePreference instance, e_2<PressureUnit> pressureUnit) {
    instance.pressureUnit = pressureUnit;
  }
}
