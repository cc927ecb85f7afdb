/*
 * Static helper that sets the day/night display mode preference directly on a CpcConnectApp
 * instance's field.
 */
package com.solraria.android.conticonnectdriver;

import com.solraria.android.conticonnectdriver.alert.DisplayMode;

public final class AppMembersInjector {
  public static void injectDayNightMode(CpcConnectApp instance, com.f2prateek.rx.preferences2.Preference<DisplayMode> dayNightMode) {
    instance.dayNightMode = dayNightMode;
  }
}
