/*
 * Assembles a TrailerPresenter from eight inputs: two streams of tire-reading lists, the alerts
 * keyed by tire, a relay of the selected DeviceIdentity, a stream of cpcsdk
 * AutomaticTrailerLearning values, and three preferences for display mode and units. The
 * constructor and create store eight providers. get resolves them and hands the values to
 * newInstance, which passes them unchanged to the presenter constructor. The factory owns none of
 * the resolved objects; their lifetime and sharing are those of the providers.
 */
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
  /**
   * Same type as trailerTiresProvider. Only the position in the argument lists tells the two
   * apart: first here, second there.
   */
  private final Provider<Flowable<List<TireReading>>> atlTiresProvider;
  /**
   * Each emission carries a whole List of readings, not single readings.
   */
  private final Provider<Flowable<List<TireReading>>> trailerTiresProvider;
  /**
   * A Preference hands out the stored value or its default through get(). Its asObservable()
   * starts with the current value and then emits each later change.
   */
  private final Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> tireDisplayModeProvider;
  /**
   * A Guava Multimap lets one TireIdentifier map to several alerts. A tire with none is absent,
   * and get returns an empty collection for it.
   */
  private final Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider;
  /**
   * Holds the latest DeviceIdentity and replays it to new subscribers. The relay never completes
   * or errors, so values enter it only through accept.
   */
  private final Provider<BehaviorRelay<DeviceIdentity>> selectedTireProvider;
  /**
   * Like tireDisplayModeProvider, this is a Preference whose get falls back to its default when
   * nothing is stored.
   */
  private final Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> pressureUnitProvider;
  /**
   * Its type differs from the other two preference inputs, so swapping it with them fails to
   * compile, unlike the two reading streams.
   */
  private final Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> temperatureUnitProvider;
  /**
   * Its value type comes from the cpcsdk model package. It is the only input whose type is not
   * from this app's own packages.
   */
  private final Provider<Flowable<AutomaticTrailerLearning>> automaticTrailerLearningProvider;

  /**
   * Only stores its arguments. None is checked for null or called here, so a null argument shows
   * up only at the first get().
   */
  public TrailerPresenterFactory(
      Provider<Flowable<List<TireReading>>> atlTiresProvider,
      Provider<Flowable<List<TireReading>>> trailerTiresProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> tireDisplayModeProvider,
      Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider,
      Provider<BehaviorRelay<DeviceIdentity>> selectedTireProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> pressureUnitProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> temperatureUnitProvider,
      Provider<Flowable<AutomaticTrailerLearning>> automaticTrailerLearningProvider) {
    this.atlTiresProvider = atlTiresProvider;
    this.trailerTiresProvider = trailerTiresProvider;
    this.tireDisplayModeProvider = tireDisplayModeProvider;
    this.alertsProvider = alertsProvider;
    this.selectedTireProvider = selectedTireProvider;
    this.pressureUnitProvider = pressureUnitProvider;
    this.temperatureUnitProvider = temperatureUnitProvider;
    this.automaticTrailerLearningProvider = automaticTrailerLearningProvider;
  }

  /**
   * Static twin of the constructor. Keep the argument order: atlTiresProvider and trailerTiresProvider
   * share a type, so swapping them still compiles.
   */
  public static TrailerPresenterFactory create(
      Provider<Flowable<List<TireReading>>> atlTiresProvider,
      Provider<Flowable<List<TireReading>>> trailerTiresProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> tireDisplayModeProvider,
      Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertsProvider,
      Provider<BehaviorRelay<DeviceIdentity>> selectedTireProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> pressureUnitProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> temperatureUnitProvider,
      Provider<Flowable<AutomaticTrailerLearning>> automaticTrailerLearningProvider) {
    return new TrailerPresenterFactory(atlTiresProvider, trailerTiresProvider, tireDisplayModeProvider, alertsProvider, selectedTireProvider, pressureUnitProvider, temperatureUnitProvider, automaticTrailerLearningProvider);
  }

  /**
   * Builds a presenter from already-resolved values without touching the fields. Arguments go to
   * the TrailerPresenter constructor in exactly this order.
   */
  public static TrailerPresenter newInstance(
      Flowable<List<TireReading>> atlTires,
      Flowable<List<TireReading>> trailerTires,
      com.f2prateek.rx.preferences2.Preference<MeasurementType> tireDisplayMode,
      Flowable<Result<Multimap<TireIdentifier, Alert>>> alerts,
      BehaviorRelay<DeviceIdentity> selectedTire,
      com.f2prateek.rx.preferences2.Preference<PressureUnit> pressureUnit,
      com.f2prateek.rx.preferences2.Preference<TemperatureUnit> temperatureUnit,
      Flowable<AutomaticTrailerLearning> automaticTrailerLearning) {
    return new TrailerPresenter(atlTires, trailerTires, tireDisplayMode, alerts, selectedTire, pressureUnit, temperatureUnit, automaticTrailerLearning);
  }

  @Override
  public TrailerPresenter get() {
    // Fields are resolved left to right in argument order. If any get() throws, the rest are
    // skipped and no presenter is built.
    return newInstance(atlTiresProvider.get(), trailerTiresProvider.get(), tireDisplayModeProvider.get(), alertsProvider.get(), selectedTireProvider.get(), pressureUnitProvider.get(), temperatureUnitProvider.get(), automaticTrailerLearningProvider.get());
  }
}
