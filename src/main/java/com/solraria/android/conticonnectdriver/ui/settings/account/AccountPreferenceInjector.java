package com.solraria.android.conticonnectdriver.ui.settings.account;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;

import com.f2prateek.rx.preferences2.Preference;

/**
 * Each method assigns one field and nothing else; the field is the one in the body, not the method
 * name. For example, injectName sets currentOtp and injectTitle sets vehicleCustomerVehicleId.
 */
public final class AccountPreferenceInjector {
  public static void injectName(BackendSettingsFragment instance, Preference<String> currentOtp) {
    instance.currentOtp = currentOtp;
  }

  public static void injectInterval(BackendSettingsFragment instance,
      Preference<Long> dataTransmissionTimestamp) {
    instance.dataTransmissionTimestamp = dataTransmissionTimestamp;
  }

  public static void injectEnabled(BackendSettingsFragment instance, Preference<Boolean> liveEnabled) {
    instance.liveEnabled = liveEnabled;
  }

  public static void injectFlag(BackendSettingsFragment instance, Preference<Boolean> liveLocationEnabled) {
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
      Preference<String> vehicleCustomerVehicleId) {
    instance.vehicleCustomerVehicleId = vehicleCustomerVehicleId;
  }

  public static void injectLabel(BackendSettingsFragment instance,
      Preference<String> vehicleLicensePlate) {
    instance.vehicleLicensePlate = vehicleLicensePlate;
  }
}
