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
 * an earlier one. Method names don't track the field: injectMode sets cpcEvents, injectConnected
 * sets reducedCan and injectSupported sets showRootDetected.
 */
public final class CcdServiceInjector {
  public static void injectSessionState(CcdService instance,
      Flowable<Result<Set<Alert>>> alerts) {
    instance.alerts = alerts;
  }

  public static void injectDeviceInfo(CcdService instance,
      Flowable<AutomaticTrailerLearning> automaticTrailerLearning) {
    instance.automaticTrailerLearning = automaticTrailerLearning;
  }

  public static void injectDeviceId(CcdService instance, Preference<String> bluetoothDevice) {
    instance.bluetoothDevice = bluetoothDevice;
  }

  public static void injectMode(CcdService instance,
      Flowable<LearningState> cpcEvents) {
    instance.cpcEvents = cpcEvents;
  }

  public static void injectVersion(CcdService instance, Preference<String> currentOtp) {
    instance.currentOtp = currentOtp;
  }

  /**
   * This Long field is typed e_2, while retry, set by injectCounter, is typed c_2, so the two
   * setters are not interchangeable.
   */
  public static void injectTimeout(CcdService instance,
      Preference<Long> dataTransmissionTimestamp) {
    instance.dataTransmissionTimestamp = dataTransmissionTimestamp;
  }

  public static void injectEnabled(CcdService instance, Preference<Boolean> liveEnabled) {
    instance.liveEnabled = liveEnabled;
  }

  public static void injectFlag(CcdService instance,
      Preference<Boolean> liveLocationEnabled) {
    instance.liveLocationEnabled = liveLocationEnabled;
  }

  public static void injectStatus(CcdService instance,
      Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>> messages) {
    instance.messages = messages;
  }

  public static void injectConnected(CcdService instance, Flowable<Boolean> reducedCan) {
    instance.reducedCan = reducedCan;
  }

  public static void injectCounter(CcdService instance, PublishRelay<Long> retry) {
    instance.retry = retry;
  }

  public static void injectContext(CcdService instance, CpcConnection rxCpc) {
    instance.rxCPC = rxCpc;
  }

  public static void injectSupported(CcdService instance, Preference<Boolean> showRootDetected) {
    instance.showRootDetected = showRootDetected;
  }

  public static void injectConfig(CcdService instance,
      Flowable<SystemState> systemState) {
    instance.systemState = systemState;
  }

  public static void injectVehicles(CcdService instance,
      Flowable<List<TireMileageData>> ttmData2List) {
    instance.ttmData2List = ttmData2List;
  }

  public static void injectLabel(CcdService instance,
      Preference<String> vehicleCustomerVehicleId) {
    instance.vehicleCustomerVehicleId = vehicleCustomerVehicleId;
  }

  public static void injectModel(CcdService instance,
      Preference<String> vehicleLicensePlate) {
    instance.vehicleLicensePlate = vehicleLicensePlate;
  }

  /**
   * vehicleState takes the same type as ConnectionFactory's listProvider, Flowable<Result<AlertStore>>.
   */
  public static void injectData(CcdService instance,
      Flowable<Result<AlertStore>> vehicleState) {
    instance.vehicleState = vehicleState;
  }
}
