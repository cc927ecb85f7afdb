package com.solraria.android.conticonnectdriver.ui.presenter;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.conticonnectdriver.alert.MeasurementType;
import com.solraria.android.conticonnectdriver.alert.PressureUnit;
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit;
import com.solraria.android.conticonnectdriver.alert.TireIdentifier;
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity;
import com.google.common.collect.Multimap;

import com.jakewharton.rxrelay2.BehaviorRelay;
import dagger.internal.Factory;
import io.reactivex.Flowable;
import javax.inject.Provider;

/**
 * Builds a new TruckFragment on every get() call and caches nothing between calls.
 */
public final class TruckFragmentFactory implements Factory<TruckFragment> {
  private final Provider<Flowable<Result<AlertStore>>> listProvider;
  private final Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> sessionProvider;
  private final Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider;
  private final Provider<BehaviorRelay<DeviceIdentity>> messageBusProvider;
  private final Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider;
  private final Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider;

  /**
   * Only stores its six arguments. A null one is noticed only when get() dereferences it.
   */
  public TruckFragmentFactory(
      Provider<Flowable<Result<AlertStore>>> listProvider,
      Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> sessionProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider,
      Provider<BehaviorRelay<DeviceIdentity>> messageBusProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider) {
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
  public static TruckFragmentFactory create(
      Provider<Flowable<Result<AlertStore>>> listProvider,
      Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> sessionProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider,
      Provider<BehaviorRelay<DeviceIdentity>> messageBusProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider) {
    return new TruckFragmentFactory(listProvider, sessionProvider, operationProvider, messageBusProvider, settingsProvider, accountProvider);
  }

  /**
   * Order must match the TruckFragment constructor. sessionProvider is second here but fourth in
   * TrailerPresenterFactory, so copying calls between the two compiles wrongly only where types coincide.
   */
  public static TruckFragment newInstance(
      Flowable<Result<AlertStore>> listProvider,
      Flowable<Result<Multimap<TireIdentifier, Alert>>> sessionProvider,
      com.f2prateek.rx.preferences2.Preference<MeasurementType> operationProvider,
      BehaviorRelay<DeviceIdentity> messageBusProvider,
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
