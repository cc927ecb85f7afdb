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
    private final Provider<BluetoothAdapter> bluetoothAdapter;
    private final Provider<com.squareup.coordinators.CoordinatorProvider> driverSource;
    private final Provider<Preference<MeasurementType>> optionsProvider;
    private final Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> miscRelay;
    private final Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> stateRelay;
    private final Provider<io.reactivex.Flowable<Result<Set<Alert>>>> subsetProvider;
    private final Provider<io.reactivex.Flowable<Result<AlertStore>>> statusProvider;
    private final Provider<io.reactivex.Flowable<LearningState>> devicesProvider;
    private final Provider<io.reactivex.Flowable<SystemState>> deviceStatusProvider;
    private final Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagRelay;
    private final Provider<io.reactivex.Flowable<Boolean>> enabledProvider;
    private final Provider<io.reactivex.Flowable<Boolean>> connectedProvider;
    private final Provider<Preference<Boolean>> booleanRelay;
    private final Provider<Preference<TemperatureUnit>> limitProvider;
    private final Provider<Preference<PressureUnit>> intervalProvider;
    private final Provider<Application> applicationProvider;

    /**
     * Each field holds a Provider rather than a value. Nothing is resolved until get() runs, so
     * creating this factory does not build any dependency.
     */
    public VehicleViewFactory(
            Provider<BluetoothAdapter> bluetoothAdapter,
            Provider<com.squareup.coordinators.CoordinatorProvider> driverSource,
            Provider<Preference<MeasurementType>> optionsProvider,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> miscRelay,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> stateRelay,
            Provider<io.reactivex.Flowable<Result<Set<Alert>>>> subsetProvider,
            Provider<io.reactivex.Flowable<Result<AlertStore>>> statusProvider,
            Provider<io.reactivex.Flowable<LearningState>> devicesProvider,
            Provider<io.reactivex.Flowable<SystemState>> deviceStatusProvider,
            Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagRelay,
            Provider<io.reactivex.Flowable<Boolean>> enabledProvider,
            Provider<io.reactivex.Flowable<Boolean>> connectedProvider,
            Provider<Preference<Boolean>> booleanRelay,
            Provider<Preference<TemperatureUnit>> limitProvider,
            Provider<Preference<PressureUnit>> intervalProvider,
            Provider<Application> applicationProvider) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.driverSource = driverSource;
        this.optionsProvider = optionsProvider;
        this.miscRelay = miscRelay;
        this.stateRelay = stateRelay;
        this.subsetProvider = subsetProvider;
        this.statusProvider = statusProvider;
        this.devicesProvider = devicesProvider;
        this.deviceStatusProvider = deviceStatusProvider;
        this.flagRelay = flagRelay;
        this.enabledProvider = enabledProvider;
        this.connectedProvider = connectedProvider;
        this.booleanRelay = booleanRelay;
        this.limitProvider = limitProvider;
        this.intervalProvider = intervalProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Every call resolves all sixteen providers in field order and constructs a new VehicleView.
     * Nothing here caches the result.
     */
    @Override
    public VehicleView get() {
        return provide(
                bluetoothAdapter.get(),
                driverSource.get(),
                optionsProvider.get(),
                miscRelay.get(),
                stateRelay.get(),
                subsetProvider.get(),
                statusProvider.get(),
                devicesProvider.get(),
                deviceStatusProvider.get(),
                flagRelay.get(),
                enabledProvider.get(),
                connectedProvider.get(),
                booleanRelay.get(),
                limitProvider.get(),
                intervalProvider.get(),
                applicationProvider.get());
    }

    /**
     * Argument order must match the constructor exactly. enabledProvider and connectedProvider
     * share the type Provider<io.reactivex.Flowable<Boolean>>, so swapping them still compiles but wires each
     * stream into the other's place.
     */
    public static VehicleViewFactory create(
            Provider<BluetoothAdapter> bluetoothAdapter,
            Provider<com.squareup.coordinators.CoordinatorProvider> driverSource,
            Provider<Preference<MeasurementType>> optionsProvider,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> miscRelay,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> stateRelay,
            Provider<io.reactivex.Flowable<Result<Set<Alert>>>> subsetProvider,
            Provider<io.reactivex.Flowable<Result<AlertStore>>> statusProvider,
            Provider<io.reactivex.Flowable<LearningState>> devicesProvider,
            Provider<io.reactivex.Flowable<SystemState>> deviceStatusProvider,
            Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagRelay,
            Provider<io.reactivex.Flowable<Boolean>> enabledProvider,
            Provider<io.reactivex.Flowable<Boolean>> connectedProvider,
            Provider<Preference<Boolean>> booleanRelay,
            Provider<Preference<TemperatureUnit>> limitProvider,
            Provider<Preference<PressureUnit>> intervalProvider,
            Provider<Application> applicationProvider) {
        return new VehicleViewFactory(
                bluetoothAdapter,
                driverSource,
                optionsProvider,
                miscRelay,
                stateRelay,
                subsetProvider,
                statusProvider,
                devicesProvider,
                deviceStatusProvider,
                flagRelay,
                enabledProvider,
                connectedProvider,
                booleanRelay,
                limitProvider,
                intervalProvider,
                applicationProvider);
    }

    /**
     * Despite their names, these parameters already hold resolved values, not Providers. Their
     * order must mirror the VehicleView constructor. The two io.reactivex.Flowable<Boolean> arguments have the
     * same type, so a transposition is not caught by the compiler.
     */
    public static VehicleView provide(
            BluetoothAdapter bluetoothAdapter,
            com.squareup.coordinators.CoordinatorProvider driverSource,
            Preference<MeasurementType> optionsProvider,
            com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity> miscRelay,
            com.jakewharton.rxrelay2.BehaviorRelay<VehicleType> stateRelay,
            io.reactivex.Flowable<Result<Set<Alert>>> subsetProvider,
            io.reactivex.Flowable<Result<AlertStore>> statusProvider,
            io.reactivex.Flowable<LearningState> devicesProvider,
            io.reactivex.Flowable<SystemState> deviceStatusProvider,
            com.jakewharton.rxrelay2.PublishRelay<Boolean> flagRelay,
            io.reactivex.Flowable<Boolean> enabledProvider,
            io.reactivex.Flowable<Boolean> connectedProvider,
            Preference<Boolean> booleanRelay,
            Preference<TemperatureUnit> limitProvider,
            Preference<PressureUnit> intervalProvider,
            Application applicationProvider) {
        VehicleView vehicleView = new VehicleView(
                bluetoothAdapter,
                driverSource,
                optionsProvider,
                miscRelay,
                stateRelay,
                subsetProvider,
                statusProvider,
                devicesProvider,
                deviceStatusProvider,
                flagRelay,
                enabledProvider,
                connectedProvider,
                booleanRelay,
                limitProvider,
                intervalProvider,
                applicationProvider);
        // No null check is made because a constructor call cannot yield null, unlike the module
        // methods checked in the other factories.
        return vehicleView;
    }
}
