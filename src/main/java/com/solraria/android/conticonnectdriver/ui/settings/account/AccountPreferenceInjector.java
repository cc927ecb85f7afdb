package com.solraria.android.conticonnectdriver.ui.settings.account;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;

import e.b.a.a.e_2;

/**
 * Each method assigns one field and nothing else; the field is the one in the body, not the method
 * name. For example, injectName sets currentOtp and injectTitle sets vehicleCustomerVehicleId.
 */
public final class AccountPreferenceInjector {
  public static void injectName(BackendSettingsFragment instance, e_2<String> currentOtp) {
    instance.currentOtp = currentOtp;
  }

  public static void injectInterval(BackendSettingsFragment instance,
      e_2<Long> dataTransmissionTimestamp) {
    instance.dataTransmissionTimestamp = dataTransmissionTimestamp;
  }

  public static void injectEnabled(BackendSettingsFragment instance, e_2<Boolean> liveEnabled) {
    instance.liveEnabled = liveEnabled;
  }

  public static void injectFlag(BackendSettingsFragment instance, e_2<Boolean> liveLocationEnabled) {
    instance.liveLocationEnabled = liveLocationEnabled;
  }

  /**
   * A second call keeps only the last value, and no null check is made.
   */
  public static void injectContext(BackendSettingsFragment instance,
      CpcConnection rxContiPressureCheck) {
    instance.rxContiPressureCheck = rxContiPressureCheck;
  }

  public static void injectTitle(BackendSettingsFragment instance,
      e_2<String> vehicleCustomerVehicleId) {
    instance.vehicleCustomerVehicleId = vehicleCustomerVehicleId;
  }

  public static void injectLabel(BackendSettingsFragment instance,
      e_2<String> vehicleLicensePlate) {
    instance.vehicleLicensePlate = vehicleLicensePlate;
  }
}
