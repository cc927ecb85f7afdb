/*
 * Supplies a CcdService with its inputs through eighteen static setters. These inputs are Flowable
 * streams of alerts, learning events, system state, bus messages, mileage data and vehicle state,
 * rx Preferences for stored settings, a PublishRelay<Long> named retry, and a CpcConnection.
 * Nothing here subscribes to a stream or reads a preference, so these methods only hand over
 * references.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.service;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;
import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning;
import com.solraria.android.cpcsdk.model.LearningState;
import com.solraria.android.cpcsdk.model.SystemState;
import com.solraria.android.cpcsdk.model.TireMileageData;

import com.f2prateek.rx.preferences2.Preference;
import com.jakewharton.rxrelay2.PublishRelay;
import io.reactivex.Flowable;

import java.util.List;
import java.util.Set;

/**
 * Each method assigns exactly one CcdService field with no null check, and a later call overwrites
 * an earlier one.
 */
public final class CcdServiceInjector {
  /**
   * Each emission wraps a whole Set<Alert> in a Result, so a consumer gets one full alert set per
   * item rather than single alerts.
   */
  public static void injectAlerts(CcdService instance,
      Flowable<Result<Set<Alert>>> alerts) {
    instance.alerts = alerts;
  }

  public static void injectAutomaticTrailerLearning(CcdService instance,
      Flowable<AutomaticTrailerLearning> automaticTrailerLearning) {
    instance.automaticTrailerLearning = automaticTrailerLearning;
  }

  public static void injectBluetoothDevice(CcdService instance, Preference<String> bluetoothDevice) {
    instance.bluetoothDevice = bluetoothDevice;
  }

  /**
   * The field is named cpcEvents but is typed as LearningState, the same enum whose constants
   * LearningStatusSwitchMap numbers 1 to 6.
   */
  public static void injectCpcEvents(CcdService instance,
      Flowable<LearningState> cpcEvents) {
    instance.cpcEvents = cpcEvents;
  }

  public static void injectCurrentOtp(CcdService instance, Preference<String> currentOtp) {
    instance.currentOtp = currentOtp;
  }

  public static void injectDataTransmissionTimestamp(CcdService instance,
      Preference<Long> dataTransmissionTimestamp) {
    instance.dataTransmissionTimestamp = dataTransmissionTimestamp;
  }

  public static void injectLiveEnabled(CcdService instance, Preference<Boolean> liveEnabled) {
    instance.liveEnabled = liveEnabled;
  }

  public static void injectLiveLocationEnabled(CcdService instance,
      Preference<Boolean> liveLocationEnabled) {
    instance.liveLocationEnabled = liveLocationEnabled;
  }

  /**
   * The messages are BusMessage values wrapped in Result, and the type is written by its full name
   * because it is not imported.
   */
  public static void injectMessages(CcdService instance,
      Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> messages) {
    instance.messages = messages;
  }

  public static void injectReducedCan(CcdService instance, Flowable<Boolean> reducedCan) {
    instance.reducedCan = reducedCan;
  }

  /**
   * A PublishRelay both accepts values and emits them, so unlike the Flowable inputs, the service
   * can push Long values into it itself.
   */
  public static void injectRetry(CcdService instance, PublishRelay<Long> retry) {
    instance.retry = retry;
  }

  /**
   * The parameter is rxCpc while the field is rxCPC, and the settings screens take the same
   * CpcConnection type under rxContiPressureCheck.
   */
  public static void injectRxCPC(CcdService instance, CpcConnection rxCpc) {
    instance.rxCPC = rxCpc;
  }

  public static void injectShowRootDetected(CcdService instance, Preference<Boolean> showRootDetected) {
    instance.showRootDetected = showRootDetected;
  }

  public static void injectSystemState(CcdService instance,
      Flowable<SystemState> systemState) {
    instance.systemState = systemState;
  }

  /**
   * Each item is a complete List<TireMileageData>, so an empty list is a real emission and is not
   * the same as no emission.
   */
  public static void injectTtmData2List(CcdService instance,
      Flowable<List<TireMileageData>> ttmData2List) {
    instance.ttmData2List = ttmData2List;
  }

  public static void injectVehicleCustomerVehicleId(CcdService instance,
      Preference<String> vehicleCustomerVehicleId) {
    instance.vehicleCustomerVehicleId = vehicleCustomerVehicleId;
  }

  public static void injectVehicleLicensePlate(CcdService instance,
      Preference<String> vehicleLicensePlate) {
    instance.vehicleLicensePlate = vehicleLicensePlate;
  }

  /**
   * vehicleState takes the same type as TruckFragmentFactory's alertStoreProvider, Flowable<Result<AlertStore>>.
   */
  public static void injectVehicleState(CcdService instance,
      Flowable<Result<AlertStore>> vehicleState) {
    instance.vehicleState = vehicleState;
  }
}
