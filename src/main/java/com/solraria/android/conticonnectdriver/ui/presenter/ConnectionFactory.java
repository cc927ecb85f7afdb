package com.solraria.android.conticonnectdriver.ui.presenter;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.conticonnectdriver.alert.MeasurementType;
import com.solraria.android.conticonnectdriver.alert.PressureUnit;
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit;
import com.solraria.android.conticonnectdriver.alert.TireIdentifier;
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity;
import com.google.common.collect.g0;

import e.e.c.b;
import f.a.e_2;
import g.a.d_2;
import h.a.a;

/**
 * Builds a new TruckFragment on every get() call and caches nothing between calls.
 */
public final class ConnectionFactory implements e_2<TruckFragment> {
  private final a<d_2<Result<AlertStore>>> listProvider;
  private final a<d_2<Result<g0<TireIdentifier, Alert>>>> sessionProvider;
  private final a<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider;
  private final a<b<DeviceIdentity>> messageBusProvider;
  private final a<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider;
  private final a<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider;

  /**
   * Only stores its six arguments. A null one is noticed only when get() dereferences it.
   */
  public ConnectionFactory(
      a<d_2<Result<AlertStore>>> listProvider,
      a<d_2<Result<g0<TireIdentifier, Alert>>>> sessionProvider,
      a<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider,
      a<b<DeviceIdentity>> messageBusProvider,
      a<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider,
      a<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider) {
    this.listProvider = listProvider;
    this.sessionProvider = sessionProvider;
    this.operationProvider = operationProvider;
    this.messageBusProvider = messageBusProvider;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
  }

  /**
   * Static twin of the constructor, taking the same argument order.
   */
  public static ConnectionFactory create(
      a<d_2<Result<AlertStore>>> listProvider,
      a<d_2<Result<g0<TireIdentifier, Alert>>>> sessionProvider,
      a<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider,
      a<b<DeviceIdentity>> messageBusProvider,
      a<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider,
      a<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider) {
    return new ConnectionFactory(listProvider, sessionProvider, operationProvider, messageBusProvider, settingsProvider, accountProvider);
  }

  /**
   * Order must match the TruckFragment constructor. sessionProvider is second here but fourth in
   * PresenterFactory, so copying calls between the two compiles wrongly only where types coincide.
   */
  public static TruckFragment newInstance(
      d_2<Result<AlertStore>> listProvider,
      d_2<Result<g0<TireIdentifier, Alert>>> sessionProvider,
      com.f2prateek.rx.preferences2.Preference<MeasurementType> operationProvider,
      b<DeviceIdentity> messageBusProvider,
      com.f2prateek.rx.preferences2.Preference<PressureUnit> settingsProvider,
      com.f2prateek.rx.preferences2.Preference<TemperatureUnit> accountProvider) {
    return new TruckFragment(listProvider, sessionProvider, operationProvider, messageBusProvider, settingsProvider, accountProvider);
  }

  @Override
  public TruckFragment get() {
    // Each field's get() runs in argument order before the fragment is built.
    return newInstance(listProvider.get(), sessionProvider.get(), operationProvider.get(), messageBusProvider.get(), settingsProvider.get(), accountProvider.get());
  }
}
