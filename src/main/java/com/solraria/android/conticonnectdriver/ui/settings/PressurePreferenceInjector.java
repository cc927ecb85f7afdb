/*
 * Stores a PressureUnit preference into a PressurePreference by plain field assignment, with no
 * check or conversion before it is stored.
 */
package com.solraria.android.conticonnectdriver.ui.settings;

import com.solraria.android.conticonnectdriver.alert.PressureUnit;

import com.f2prateek.rx.preferences2.Preference;

public final class PressurePreferenceInjector {
  public static void injectPressureUnit(PressurePreference instance, Preference<PressureUnit> pressureUnit) {
    instance.pressureUnit = pressureUnit;
  }
}
