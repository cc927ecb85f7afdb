/*
 * Wires two alert streams and two relays into AlertsViewModel. The constructor and create keep the
 * four providers and call none of them. get resolves them in field order and hands the values to
 * newInstance, which only forwards them to the view model's constructor. Apart from the four
 * references, this class holds no state, so its lifetime does not affect the view models it
 * builds.
 */
package com.solraria.android.conticonnectdriver.ui.alerts;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleType;
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Creates an AlertsViewModel from four providers. Providers are only resolved inside get, so a
 * dependency failing surfaces on the first get, not during construction.
 */
public final class AlertsViewModelFactory implements Factory<AlertsViewModel> {
  /**
   * Each emission carries a whole Set wrapped in a Result, so alerts equal to one another appear
   * only once per emission.
   */
  private final Provider<io.reactivex.Flowable<Result<Set<Alert>>>> setsProvider;

  private final Provider<io.reactivex.Flowable<Result<AlertStore>>> vehiclesProvider;

  /**
   * A BehaviorRelay replays its latest DeviceIdentity to each new subscriber and never sends
   * complete or error. A subscriber therefore sees the current value at once, if one has been
   * accepted.
   */
  private final Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> eventBusProvider;

  /**
   * Same relay behavior for VehicleType: a late subscriber still receives the last accepted value.
   */
  private final Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> navigationBusProvider;

  /**
   * The four providers are stored in the same order that get later uses to call newInstance.
   */
  public AlertsViewModelFactory(
      Provider<io.reactivex.Flowable<Result<Set<Alert>>>> setsProvider,
      Provider<io.reactivex.Flowable<Result<AlertStore>>> vehiclesProvider,
      Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> eventBusProvider,
      Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> navigationBusProvider) {
    this.setsProvider = setsProvider;
    this.vehiclesProvider = vehiclesProvider;
    this.eventBusProvider = eventBusProvider;
    this.navigationBusProvider = navigationBusProvider;
  }

  @Override
  public AlertsViewModel get() {
    // Each call resolves all four providers again and builds a new view model. Sharing happens
    // only if the providers themselves return shared instances.
    return newInstance(
        setsProvider.get(),
        vehiclesProvider.get(),
        eventBusProvider.get(),
        navigationBusProvider.get());
  }

  public static AlertsViewModelFactory create(
      Provider<io.reactivex.Flowable<Result<Set<Alert>>>> setsProvider,
      Provider<io.reactivex.Flowable<Result<AlertStore>>> vehiclesProvider,
      Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> eventBusProvider,
      Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> navigationBusProvider) {
    // Equivalent to the constructor and keeps the same four-provider order.
    return new AlertsViewModelFactory(setsProvider, vehiclesProvider, eventBusProvider, navigationBusProvider);
  }

  /**
   * The arguments must keep the AlertsViewModel constructor order. The two pairs share a type
   * shape, so swapping either pair could still compile if the type arguments line up.
   */
  public static AlertsViewModel newInstance(
      io.reactivex.Flowable<Result<Set<Alert>>> sets,
      io.reactivex.Flowable<Result<AlertStore>> vehicles,
      com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity> eventBus,
      com.jakewharton.rxrelay2.BehaviorRelay<VehicleType> navigationBus) {
    return new AlertsViewModel(sets, vehicles, eventBus, navigationBus);
  }
}
