package com.solraria.android.conticonnectdriver.ui.presenter;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.MeasurementType;
import com.solraria.android.conticonnectdriver.alert.PressureUnit;
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit;
import com.solraria.android.conticonnectdriver.alert.TireIdentifier;
import com.solraria.android.conticonnectdriver.alert.TireReading;
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity;
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning;
import com.google.common.collect.g0;

import e.e.c.b;
import f.a.e_2;
import g.a.d_2;
import h.a.a;

import java.util.List;

/**
 * Builds a new TrailerPresenter on every get() call and caches nothing. Two calls give two
 * presenters, each fed by whatever the fields' get() return at that moment.
 */
public final class PresenterFactory implements e_2<TrailerPresenter> {
  private final a<d_2<List<TireReading>>> listProvider;
  private final a<d_2<List<TireReading>>> secondListProvider;
  private final a<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider;
  private final a<d_2<Result<g0<TireIdentifier, Alert>>>> sessionProvider;
  private final a<b<DeviceIdentity>> messageBusProvider;
  private final a<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider;
  private final a<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider;
  private final a<d_2<AutomaticTrailerLearning>> vehicleProvider;

  /**
   * Only stores its arguments. None is checked for null or called here, so a null argument shows
   * up only at the first get().
   */
  public PresenterFactory(
      a<d_2<List<TireReading>>> listProvider,
      a<d_2<List<TireReading>>> secondListProvider,
      a<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider,
      a<d_2<Result<g0<TireIdentifier, Alert>>>> sessionProvider,
      a<b<DeviceIdentity>> messageBusProvider,
      a<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider,
      a<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider,
      a<d_2<AutomaticTrailerLearning>> vehicleProvider) {
    this.listProvider = listProvider;
    this.secondListProvider = secondListProvider;
    this.operationProvider = operationProvider;
    this.sessionProvider = sessionProvider;
    this.messageBusProvider = messageBusProvider;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
    this.vehicleProvider = vehicleProvider;
  }

  /**
   * Static twin of the constructor. Keep the argument order: listProvider and secondListProvider
   * share a type, so swapping them still compiles.
   */
  public static PresenterFactory create(
      a<d_2<List<TireReading>>> listProvider,
      a<d_2<List<TireReading>>> secondListProvider,
      a<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider,
      a<d_2<Result<g0<TireIdentifier, Alert>>>> sessionProvider,
      a<b<DeviceIdentity>> messageBusProvider,
      a<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider,
      a<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider,
      a<d_2<AutomaticTrailerLearning>> vehicleProvider) {
    return new PresenterFactory(listProvider, secondListProvider, operationProvider, sessionProvider, messageBusProvider, settingsProvider, accountProvider, vehicleProvider);
  }

  /**
   * Builds a presenter from already-resolved values without touching the fields. Arguments go to
   * the TrailerPresenter constructor in exactly this order.
   */
  public static TrailerPresenter newInstance(
      d_2<List<TireReading>> listProvider,
      d_2<List<TireReading>> secondListProvider,
      com.f2prateek.rx.preferences2.Preference<MeasurementType> operationProvider,
      d_2<Result<g0<TireIdentifier, Alert>>> sessionProvider,
      b<DeviceIdentity> messageBusProvider,
      com.f2prateek.rx.preferences2.Preference<PressureUnit> settingsProvider,
      com.f2prateek.rx.preferences2.Preference<TemperatureUnit> accountProvider,
      d_2<AutomaticTrailerLearning> vehicleProvider) {
    return new TrailerPresenter(listProvider, secondListProvider, operationProvider, sessionProvider, messageBusProvider, settingsProvider, accountProvider, vehicleProvider);
  }

  @Override
  public TrailerPresenter get() {
    // Fields are resolved left to right in argument order. If any get() throws, the rest are
    // skipped and no presenter is built.
    return newInstance(listProvider.get(), secondListProvider.get(), operationProvider.get(), sessionProvider.get(), messageBusProvider.get(), settingsProvider.get(), accountProvider.get(), vehicleProvider.get());
  }
}
