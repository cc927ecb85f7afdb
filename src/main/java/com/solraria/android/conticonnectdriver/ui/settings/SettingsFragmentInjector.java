/*
 * Sets the CpcConnection field of a SettingsFragment directly, a member-injection step that has to
 * run before the fragment uses that connection.
 */
package com.solraria.android.conticonnectdriver.ui.settings;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;

public final class SettingsFragmentInjector {
  /**
   * Overwrites any earlier value and stores the argument without a null check.
   */
  public static void injectRxContiPressureCheck(SettingsFragment instance, CpcConnection rxContiPressureCheck) {
    instance.rxContiPressureCheck = rxContiPressureCheck;
  }
}
