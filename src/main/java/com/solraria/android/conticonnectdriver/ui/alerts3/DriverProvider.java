package com.solraria.android.conticonnectdriver.ui.alerts3;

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

import e.b.a.a.e_2;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger factory for VehicleView. The view is built by calling its constructor with sixteen
 * dependencies, not through ProvidersModule, so no module instance is held.
 */
public final class DriverProvider implements Factory<VehicleView> {
    private final Provider<BluetoothAdapter> bluetoothAdapter;
    private final Provider<e.f.a.d_2> driverSource;
    private final Provider<e_2<MeasurementType>> optionsProvider;
    private final Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> miscRelay;
    private final Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> stateRelay;
    private final Provider<g.a.d_2<Result<Set<Alert>>>> subsetProvider;
    private final Provider<g.a.d_2<Result<AlertStore>>> statusProvider;
    private final Provider<g.a.d_2<LearningState>> devicesProvider;
    private final Provider<g.a.d_2<SystemState>> deviceStatusProvider;
    private final Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagRelay;
    private final Provider<g.a.d_2<Boolean>> enabledProvider;
    private final Provider<g.a.d_2<Boolean>> connectedProvider;
    private final Provider<e_2<Boolean>> booleanRelay;
    private final Provider<e_2<TemperatureUnit>> limitProvider;
    private final Provider<e_2<PressureUnit>> intervalProvider;
    private final Provider<Application> applicationProvider;

    /**
     * Each field holds a Provider rather than a value. Nothing is resolved until get() runs, so
     * creating this factory does not build any dependency.
     */
    public DriverProvider(
            Provider<BluetoothAdapter> bluetoothAdapter,
            Provider<e.f.a.d_2> driverSource,
            Provider<e_2<MeasurementType>> optionsProvider,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> miscRelay,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> stateRelay,
            Provider<g.a.d_2<Result<Set<Alert>>>> subsetProvider,
            Provider<g.a.d_2<Result<AlertStore>>> statusProvider,
            Provider<g.a.d_2<LearningState>> devicesProvider,
            Provider<g.a.d_2<SystemState>> deviceStatusProvider,
            Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagRelay,
            Provider<g.a.d_2<Boolean>> enabledProvider,
            Provider<g.a.d_2<Boolean>> connectedProvider,
            Provider<e_2<Boolean>> booleanRelay,
            Provider<e_2<TemperatureUnit>> limitProvider,
            Provider<e_2<PressureUnit>> intervalProvider,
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
     * share the type Provider<g.a.d_2<Boolean>>, so swapping them still compiles but wires each
     * stream into the other's place.
     */
    public static DriverProvider create(
            Provider<BluetoothAdapter> bluetoothAdapter,
            Provider<e.f.a.d_2> driverSource,
            Provider<e_2<MeasurementType>> optionsProvider,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> miscRelay,
            Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> stateRelay,
            Provider<g.a.d_2<Result<Set<Alert>>>> subsetProvider,
            Provider<g.a.d_2<Result<AlertStore>>> statusProvider,
            Provider<g.a.d_2<LearningState>> devicesProvider,
            Provider<g.a.d_2<SystemState>> deviceStatusProvider,
            Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> flagRelay,
            Provider<g.a.d_2<Boolean>> enabledProvider,
            Provider<g.a.d_2<Boolean>> connectedProvider,
            Provider<e_2<Boolean>> booleanRelay,
            Provider<e_2<TemperatureUnit>> limitProvider,
            Provider<e_2<PressureUnit>> intervalProvider,
            Provider<Application> applicationProvider) {
        return new DriverProvider(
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
     * order must mirror the VehicleView constructor. The two g.a.d_2<Boolean> arguments have the
     * same type, so a transposition is not caught by the compiler.
     */
    public static VehicleView provide(
            BluetoothAdapter bluetoothAdapter,
            e.f.a.d_2 driverSource,
            e_2<MeasurementType> optionsProvider,
            com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity> miscRelay,
            com.jakewharton.rxrelay2.BehaviorRelay<VehicleType> stateRelay,
            g.a.d_2<Result<Set<Alert>>> subsetProvider,
            g.a.d_2<Result<AlertStore>> statusProvider,
            g.a.d_2<LearningState> devicesProvider,
            g.a.d_2<SystemState> deviceStatusProvider,
            com.jakewharton.rxrelay2.PublishRelay<Boolean> flagRelay,
            g.a.d_2<Boolean> enabledProvider,
            g.a.d_2<Boolean> connectedProvider,
            e_2<Boolean> booleanRelay,
            e_2<TemperatureUnit> limitProvider,
            e_2<PressureUnit> intervalProvider,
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
