/*
 * Fills a BackendSettingsFragment's fields with six rx preferences and one CpcConnection. The six
 * preferences have the same names and types as the matching CcdServiceInjector methods, so both
 * targets can be given the same instances. No method reads another's field, so they can run in any
 * order.
 */
package com.solraria.android.conticonnectdriver.ui.settings.account;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;

import com.f2prateek.rx.preferences2.Preference;

/**
 * Each method assigns one field, the one it is named after, and nothing else.
 */
public final class AccountPreferenceInjector {
  public static void injectCurrentOtp(BackendSettingsFragment instance, Preference<String> currentOtp) {
    instance.currentOtp = currentOtp;
  }

  public static void injectDataTransmissionTimestamp(BackendSettingsFragment instance,
      Preference<Long> dataTransmissionTimestamp) {
    instance.dataTransmissionTimestamp = dataTransmissionTimestamp;
  }

  public static void injectLiveEnabled(BackendSettingsFragment instance, Preference<Boolean> liveEnabled) {
    instance.liveEnabled = liveEnabled;
  }

  public static void injectLiveLocationEnabled(BackendSettingsFragment instance, Preference<Boolean> liveLocationEnabled) {
    instance.liveLocationEnabled = liveLocationEnabled;
  }

  /**
   * The class name says account, but this method, like every method here, targets
   * BackendSettingsFragment, and the connection type matches SystemInformationActivity's field of
   * the same name.
   */
  public static void injectRxContiPressureCheck(BackendSettingsFragment instance,
      CpcConnection rxContiPressureCheck) {
    instance.rxContiPressureCheck = rxContiPressureCheck;
  }

  public static void injectVehicleCustomerVehicleId(BackendSettingsFragment instance,
      Preference<String> vehicleCustomerVehicleId) {
    instance.vehicleCustomerVehicleId = vehicleCustomerVehicleId;
  }

  public static void injectVehicleLicensePlate(BackendSettingsFragment instance,
      Preference<String> vehicleLicensePlate) {
    instance.vehicleLicensePlate = vehicleLicensePlate;
  }
}
