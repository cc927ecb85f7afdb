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
import com.google.common.collect.Multimap;

import com.jakewharton.rxrelay2.BehaviorRelay;
import dagger.internal.Factory;
import io.reactivex.Flowable;
import javax.inject.Provider;

import java.util.List;

/**
 * Builds a new TrailerPresenter on every get() call and caches nothing. Two calls give two
 * presenters, each fed by whatever the fields' get() return at that moment.
 */
public final class TrailerPresenterFactory implements Factory<TrailerPresenter> {
  private final Provider<Flowable<List<TireReading>>> listProvider;
  private final Provider<Flowable<List<TireReading>>> secondListProvider;
  private final Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider;
  private final Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> sessionProvider;
  private final Provider<BehaviorRelay<DeviceIdentity>> messageBusProvider;
  private final Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider;
  private final Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider;
  private final Provider<Flowable<AutomaticTrailerLearning>> vehicleProvider;

  /**
   * Only stores its arguments. None is checked for null or called here, so a null argument shows
   * up only at the first get().
   */
  public TrailerPresenterFactory(
      Provider<Flowable<List<TireReading>>> listProvider,
      Provider<Flowable<List<TireReading>>> secondListProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider,
      Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> sessionProvider,
      Provider<BehaviorRelay<DeviceIdentity>> messageBusProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider,
      Provider<Flowable<AutomaticTrailerLearning>> vehicleProvider) {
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
  public static TrailerPresenterFactory create(
      Provider<Flowable<List<TireReading>>> listProvider,
      Provider<Flowable<List<TireReading>>> secondListProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> operationProvider,
      Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> sessionProvider,
      Provider<BehaviorRelay<DeviceIdentity>> messageBusProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> settingsProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> accountProvider,
      Provider<Flowable<AutomaticTrailerLearning>> vehicleProvider) {
    return new TrailerPresenterFactory(listProvider, secondListProvider, operationProvider, sessionProvider, messageBusProvider, settingsProvider, accountProvider, vehicleProvider);
  }

  /**
   * Builds a presenter from already-resolved values without touching the fields. Arguments go to
   * the TrailerPresenter constructor in exactly this order.
   */
  public static TrailerPresenter newInstance(
      Flowable<List<TireReading>> listProvider,
      Flowable<List<TireReading>> secondListProvider,
      com.f2prateek.rx.preferences2.Preference<MeasurementType> operationProvider,
      Flowable<Result<Multimap<TireIdentifier, Alert>>> sessionProvider,
      BehaviorRelay<DeviceIdentity> messageBusProvider,
      com.f2prateek.rx.preferences2.Preference<PressureUnit> settingsProvider,
      com.f2prateek.rx.preferences2.Preference<TemperatureUnit> accountProvider,
      Flowable<AutomaticTrailerLearning> vehicleProvider) {
    return new TrailerPresenter(listProvider, secondListProvider, operationProvider, sessionProvider, messageBusProvider, settingsProvider, accountProvider, vehicleProvider);
  }

  @Override
  public TrailerPresenter get() {
    // Fields are resolved left to right in argument order. If any get() throws, the rest are
    // skipped and no presenter is built.
    return newInstance(listProvider.get(), secondListProvider.get(), operationProvider.get(), sessionProvider.get(), messageBusProvider.get(), settingsProvider.get(), accountProvider.get(), vehicleProvider.get());
  }
}
