/*
 * Supplies TruckFragment instances for dependency injection. The six providers are stored once at
 * construction. Each get() pulls a fresh value from every provider and passes the six values
 * through newInstance into the TruckFragment constructor. The constructor and create() are two
 * equal ways to wire the factory, and newInstance builds a fragment for callers that already hold
 * the values rather than providers. Whether two fragments share a stream, relay or preference
 * depends only on what the providers return, because nothing here keeps a value.
 */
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
  /**
   * Source of the AlertStore result stream, which becomes the fragment's first constructor
   * argument.
   */
  private final Provider<Flowable<Result<AlertStore>>> alertStoreProvider;
  /**
   * Supplies the alert map stream keyed by TireIdentifier, which becomes the second constructor
   * argument.
   */
  private final Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider;
  /**
   * Preference holding the MeasurementType, which becomes the third argument.
   */
  private final Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> tireDisplayModeProvider;
  /**
   * As a BehaviorRelay, this replays its latest DeviceIdentity to each new subscriber. If the
   * provider returns the same relay on every call, every fragment built here sees the same
   * selection.
   */
  private final Provider<BehaviorRelay<DeviceIdentity>> selectedTireProvider;
  /**
   * Preference holding the PressureUnit, which becomes the fifth argument.
   */
  private final Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> pressureUnitProvider;
  /**
   * Preference holding the TemperatureUnit, which becomes the last argument.
   */
  private final Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> temperatureUnitProvider;

  /**
   * Only stores its six arguments. A null one is noticed only when get() dereferences it.
   */
  public TruckFragmentFactory(
      Provider<Flowable<Result<AlertStore>>> alertStoreProvider,
      Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> tireDisplayModeProvider,
      Provider<BehaviorRelay<DeviceIdentity>> selectedTireProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> pressureUnitProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> temperatureUnitProvider) {
    this.alertStoreProvider = alertStoreProvider;
    this.alertsProvider = alertsProvider;
    this.tireDisplayModeProvider = tireDisplayModeProvider;
    this.selectedTireProvider = selectedTireProvider;
    this.pressureUnitProvider = pressureUnitProvider;
    this.temperatureUnitProvider = temperatureUnitProvider;
  }

  /**
   * Static twin of the constructor, taking the same argument order.
   */
  public static TruckFragmentFactory create(
      Provider<Flowable<Result<AlertStore>>> alertStoreProvider,
      Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> tireDisplayModeProvider,
      Provider<BehaviorRelay<DeviceIdentity>> selectedTireProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> pressureUnitProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> temperatureUnitProvider) {
    return new TruckFragmentFactory(alertStoreProvider, alertsProvider, tireDisplayModeProvider, selectedTireProvider, pressureUnitProvider, temperatureUnitProvider);
  }

  /**
   * Order must match the TruckFragment constructor. alertsProvider is second here but fourth in
   * TrailerPresenterFactory, so copying calls between the two compiles wrongly only where types coincide.
   */
  public static TruckFragment newInstance(
      Flowable<Result<AlertStore>> alertStore,
      Flowable<Result<Multimap<TireIdentifier, Alert>>> alerts,
      com.f2prateek.rx.preferences2.Preference<MeasurementType> tireDisplayMode,
      BehaviorRelay<DeviceIdentity> selectedTire,
      com.f2prateek.rx.preferences2.Preference<PressureUnit> pressureUnit,
      com.f2prateek.rx.preferences2.Preference<TemperatureUnit> temperatureUnit) {
    // The arguments go through with no null checks. The three Preference parameters differ only in
    // their type argument, so the compiler still rejects swapping them here, but no check happens
    // at run time.
    return new TruckFragment(alertStore, alerts, tireDisplayMode, selectedTire, pressureUnit, temperatureUnit);
  }

  @Override
  public TruckFragment get() {
    // Each field's get() runs in argument order before the fragment is built.
    return newInstance(alertStoreProvider.get(), alertsProvider.get(), tireDisplayModeProvider.get(), selectedTireProvider.get(), pressureUnitProvider.get(), temperatureUnitProvider.get());
  }
}
