/*
 * Gives a SystemInformationActivity its CpcConnection by assigning the rxContiPressureCheck field,
 * and a null argument is stored as is.
 */
package com.solraria.android.conticonnectdriver.ui.settings;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;

public final class SystemInformationActivityInjector {
  public static void injectRxContiPressureCheck(SystemInformationActivity instance,
      CpcConnection rxContiPressureCheck) {
    instance.rxContiPressureCheck = rxContiPressureCheck;
  }
}
