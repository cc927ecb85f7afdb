/*
 * Builds VehicleView by plain constructor injection. Sixteen providers are stored at construction,
 * and get() resolves each one and passes the values to the static provide, which hands them
 * unchanged to the VehicleView constructor. Order is what this code must keep: the fields, the
 * constructor, create, get, provide and the VehicleView constructor all list the dependencies in
 * one sequence. Several of them share a type, so any change must be made in all six places. Some
 * inputs have the types that other factories in this package provide, such as the tab relay and
 * the alert store stream.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.conticonnectdriver.alert.MeasurementType;
import com.solraria.android.conticonnectdriver.alert.PressureUnit;
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit;
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity;
import com.solraria.android.cpcsdk.model.LearningState;
import com.solraria.android.cpcsdk.model.SystemState;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger factory for VehicleView. The view is built by calling its constructor with sixteen
 * dependencies, not through ProvidersModule, so no module instance is held.
 */
public final class VehicleViewFactory implements Factory<VehicleView> {
    /**
     * The platform Bluetooth adapter, passed through untouched.
     */
    private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
    /**
     * Handed to the view as a CoordinatorProvider, the interface the coordinators library uses to
     * pick a Coordinator for a given view.
     */
    private final Provider<com.squareup.coordinators.CoordinatorProvider> coordinatorProvider;
    /**
     * A stored preference holding the MeasurementType. A Preference both reads and writes the
     * persisted value.
     */
    private final Provider<Preference<MeasurementType>> tireDisplayModeProvider;
    /**
     * A BehaviorRelay, so the view receives the latest DeviceIdentity as soon as it subscribes.
     */
    private final Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> selectedTireProvider;
    /**
     * Has the same type as the relay that VehicleTabRelayFactory provides.
     */
    private final Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> selectedTabProvider;
    /**
     * Each emission carries a whole Set<Alert> wrapped in Result.
     */
    private final Provider<io.reactivex.Flowable<Result<Set<Alert>>>> alertsProvider;
    /**
     * Has the same type as the stream that TireMapStreamFactory produces and
     * UnmatchedTireListFactory consumes.
     */
    private final Provider<io.reactivex.Flowable<Result<AlertStore>>> tiresProvider;
    /**
     * The LearningState and SystemState streams arrive without a Result wrapper, unlike the alerts
     * and tires streams.
     */
    private final Provider<io.reactivex.Flowable<LearningState>> cpcEventsProvider;
    private final Provider<io.reactivex.Flowable<SystemState>> systemStateProvider;
    /**
     * Has the same type as the relay TireMapStreamFactory passes to tireMapStream. A PublishRelay
     * forwards only values accepted after a subscriber joins and keeps none for later subscribers.
     */
    private final Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> isAliveProvider;
    /**
     * Consumed as a plain Boolean stream, not wrapped in Result.
     */
    private final Provider<io.reactivex.Flowable<Boolean>> atlProvider;
    private final Provider<io.reactivex.Flowable<Boolean>> reducedCanProvider;
    /**
     * A Boolean Preference. Its type differs from the Flowable<Boolean> pair above, so mixing it
     * up with them would not compile.
     */
    private final Provider<Preference<Boolean>> showRootDetectedProvider;
    /**
     * Temperature and pressure units are separate Preference objects with distinct types, so the
     * compiler catches a swap between these two.
     */
    private final Provider<Preference<TemperatureUnit>> temperaturePrefProvider;
    private final Provider<Preference<PressureUnit>> pressurePrefProvider;
    /**
     * Typed as Application, so the view gets the application context and not an Activity.
     */
    private final Provider<Application> applicationProvider;

    /**
     * Each field holds a Provider rather than a value. Nothing is resolved until get() runs, so
     * creating this factory does not build any dependency.
     */
    public VehicleViewFactory(
            Provider<BluetoothAdapter> bluetoothAdapterProvider,
            Provider<com.squareup.coordinators.CoordinatorProvider> coordinatorProvider,
            Provider<Preference<MeasurementType>> tireDisplayModeProvider,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> selectedTireProvider,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> selectedTabProvider,
            Provider<io.reactivex.Flowable<Result<Set<Alert>>>> alertsProvider,
            Provider<io.reactivex.Flowable<Result<AlertStore>>> tiresProvider,
            Provider<io.reactivex.Flowable<LearningState>> cpcEventsProvider,
            Provider<io.reactivex.Flowable<SystemState>> systemStateProvider,
            Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> isAliveProvider,
            Provider<io.reactivex.Flowable<Boolean>> atlProvider,
            Provider<io.reactivex.Flowable<Boolean>> reducedCanProvider,
            Provider<Preference<Boolean>> showRootDetectedProvider,
            Provider<Preference<TemperatureUnit>> temperaturePrefProvider,
            Provider<Preference<PressureUnit>> pressurePrefProvider,
            Provider<Application> applicationProvider) {
        // Plain assignments with no null checks. A null provider fails only when get() calls it.
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        this.coordinatorProvider = coordinatorProvider;
        this.tireDisplayModeProvider = tireDisplayModeProvider;
        this.selectedTireProvider = selectedTireProvider;
        this.selectedTabProvider = selectedTabProvider;
        this.alertsProvider = alertsProvider;
        this.tiresProvider = tiresProvider;
        this.cpcEventsProvider = cpcEventsProvider;
        this.systemStateProvider = systemStateProvider;
        this.isAliveProvider = isAliveProvider;
        this.atlProvider = atlProvider;
        this.reducedCanProvider = reducedCanProvider;
        this.showRootDetectedProvider = showRootDetectedProvider;
        this.temperaturePrefProvider = temperaturePrefProvider;
        this.pressurePrefProvider = pressurePrefProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Every call resolves all sixteen providers in field order and constructs a new VehicleView.
     * Nothing here caches the result.
     */
    @Override
    public VehicleView get() {
        // Java evaluates these arguments left to right. If one provider throws, the ones after it
        // are never asked and no view is built.
        return provide(
                bluetoothAdapterProvider.get(),
                coordinatorProvider.get(),
                tireDisplayModeProvider.get(),
                selectedTireProvider.get(),
                selectedTabProvider.get(),
                alertsProvider.get(),
                tiresProvider.get(),
                cpcEventsProvider.get(),
                systemStateProvider.get(),
                isAliveProvider.get(),
                atlProvider.get(),
                reducedCanProvider.get(),
                showRootDetectedProvider.get(),
                temperaturePrefProvider.get(),
                pressurePrefProvider.get(),
                applicationProvider.get());
    }

    /**
     * Argument order must match the constructor exactly. atlProvider and reducedCanProvider
     * share the type Provider<io.reactivex.Flowable<Boolean>>, so swapping them still compiles but wires each
     * stream into the other's place.
     */
    public static VehicleViewFactory create(
            Provider<BluetoothAdapter> bluetoothAdapterProvider,
            Provider<com.squareup.coordinators.CoordinatorProvider> coordinatorProvider,
            Provider<Preference<MeasurementType>> tireDisplayModeProvider,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> selectedTireProvider,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> selectedTabProvider,
            Provider<io.reactivex.Flowable<Result<Set<Alert>>>> alertsProvider,
            Provider<io.reactivex.Flowable<Result<AlertStore>>> tiresProvider,
            Provider<io.reactivex.Flowable<LearningState>> cpcEventsProvider,
            Provider<io.reactivex.Flowable<SystemState>> systemStateProvider,
            Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> isAliveProvider,
            Provider<io.reactivex.Flowable<Boolean>> atlProvider,
            Provider<io.reactivex.Flowable<Boolean>> reducedCanProvider,
            Provider<Preference<Boolean>> showRootDetectedProvider,
            Provider<Preference<TemperatureUnit>> temperaturePrefProvider,
            Provider<Preference<PressureUnit>> pressurePrefProvider,
            Provider<Application> applicationProvider) {
        // A static route to the same constructor that adds no checks of its own.
        return new VehicleViewFactory(
                bluetoothAdapterProvider,
                coordinatorProvider,
                tireDisplayModeProvider,
                selectedTireProvider,
                selectedTabProvider,
                alertsProvider,
                tiresProvider,
                cpcEventsProvider,
                systemStateProvider,
                isAliveProvider,
                atlProvider,
                reducedCanProvider,
                showRootDetectedProvider,
                temperaturePrefProvider,
                pressurePrefProvider,
                applicationProvider);
    }

    /**
     * These parameters hold resolved values, not Providers. Their
     * order must mirror the VehicleView constructor. The two io.reactivex.Flowable<Boolean> arguments have the
     * same type, so a transposition is not caught by the compiler.
     */
    public static VehicleView provide(
            BluetoothAdapter bluetoothAdapter,
            com.squareup.coordinators.CoordinatorProvider coordinatorProvider,
            Preference<MeasurementType> tireDisplayMode,
            com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity> selectedTire,
            com.jakewharton.rxrelay2.BehaviorRelay<VehicleType> selectedTab,
            io.reactivex.Flowable<Result<Set<Alert>>> alerts,
            io.reactivex.Flowable<Result<AlertStore>> tires,
            io.reactivex.Flowable<LearningState> cpcEvents,
            io.reactivex.Flowable<SystemState> systemState,
            com.jakewharton.rxrelay2.PublishRelay<Boolean> isAlive,
            io.reactivex.Flowable<Boolean> atl,
            io.reactivex.Flowable<Boolean> reducedCan,
            Preference<Boolean> showRootDetected,
            Preference<TemperatureUnit> temperaturePref,
            Preference<PressureUnit> pressurePref,
            Application application) {
        // A constructor cannot return null, so unlike the module-backed factories this needs no
        // Preconditions check. Null arguments are passed into VehicleView as they are.
        return new VehicleView(
                bluetoothAdapter,
                coordinatorProvider,
                tireDisplayMode,
                selectedTire,
                selectedTab,
                alerts,
                tires,
                cpcEvents,
                systemState,
                isAlive,
                atl,
                reducedCan,
                showRootDetected,
                temperaturePref,
                pressurePref,
                application);
    }
}
