/*
 * Builds the app's shared objects: the Bluetooth adapter, the default SharedPreferences wrapped as
 * RxSharedPreferences, the link-controller connection, and typed preferences each keyed by a
 * string resource. Most preference getters look up a key with a default and then call setIfAbsent,
 * so the default is written to storage on first access and later reads and observers see a stored
 * value. The preference getters take an RxSharedPreferences argument, which createRxPreferences
 * builds on top of getDefaultSharedPreferences, so all preferences can share one store.
 */
package com.solraria.android.conticonnectdriver.connection

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import bluetooth.link.LinkController
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.DisplayMode
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

class AppModule {
    // Writes the default value to storage when the key has not been stored yet.
    private fun <T> setIfAbsent(pref : Preference<T>) {
        // isSet checks whether the key exists in storage, so a stored value equal to the default
        // is left untouched and only a missing key is written.
        if (!pref.isSet) pref.set(pref.defaultValue())
    }

    /**
     * Returns null on devices without Bluetooth, so the result must be null-checked before use.
     */
    fun getBluetoothAdapter(): BluetoothAdapter? {
        return BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * The empty string is stored as the device until one is chosen, so a set key does not by
     * itself mean a device has been picked.
     */
    fun getBluetoothDevicePref(preferences: RxSharedPreferences, app: Application): Preference<String> {
        val value = preferences.getString(
            app.getString(R.string.bluetooth_device_setting_key),
            ""
        )
        setIfAbsent(value)
        return value
    }

    fun getLiveVehicleCvidPref(preferences: RxSharedPreferences, app: Application): Preference<String> {
        val value = preferences.getString(
            app.getString(R.string.live_vehicle_cvid),
            ""
        )
        setIfAbsent(value)
        return value
    }

    fun getLiveVehicleLpPref(preferences: RxSharedPreferences, app: Application): Preference<String> {
        val value = preferences.getString(
            app.getString(R.string.live_vehicle_lp),
            ""
        )
        setIfAbsent(value)
        return value
    }

    /**
     * -1 marks that no transmission time has been stored; after setIfAbsent the key holds -1 until
     * a real timestamp is written.
     */
    fun getLiveTimestampPref(preferences: RxSharedPreferences, app: Application): Preference<Long> {
        val value = preferences.getLong(
            app.getString(R.string.live_data_transmission_timestamp),
            -1L
        )
        setIfAbsent(value)
        return value
    }

    /**
     * Enum preferences are stored under the constant's name; a first read stores SYSTEM.
     */
    fun getDayNightModePref(preferences: RxSharedPreferences, app: Application): Preference<DisplayMode> {
        val value = preferences.getEnum(
            app.getString(R.string.day_night_mode_setting_key),
            DisplayMode.SYSTEM,
            DisplayMode::class.java
        )
        setIfAbsent(value)
        return value
    }

    fun getLiveVehiclePref(preferences: RxSharedPreferences, app: Application): Preference<Boolean> {
        val value = preferences.getBoolean(
            app.getString(R.string.live_vehicle_key),
            false
        )
        setIfAbsent(value)
        return value
    }

    fun getLiveLocationPref(preferences: RxSharedPreferences, app: Application): Preference<Boolean> {
        val value = preferences.getBoolean(
            app.getString(R.string.live_location_key),
            false
        )
        setIfAbsent(value)
        return value
    }

    fun getOtpPref(preferences: RxSharedPreferences, app: Application): Preference<String> {
        val value = preferences.getString(
             app.getString(R.string.otp_key),
            ""
        )
        setIfAbsent(value)
        return value
    }

    fun getPressureUnitPref(preferences: RxSharedPreferences, app: Application): Preference<PressureUnit> {
        val value = preferences.getEnum(
            app.getString(R.string.pressure_setting_key),
            PressureUnit.BAR,
            PressureUnit::class.java
        )
        setIfAbsent(value)
        return value
    }

    /**
     * Passes the device preference object rather than its current string, so the connection can
     * read the value at the time it needs it.
     */
    fun createRxCpc(app: Application, cpc: LinkController, bluetoothDevice: Preference<String>): CpcConnection {
        return CpcConnection(app, cpc, bluetoothDevice)
    }

    /**
     * Every Preference built from the result reads and writes this same SharedPreferences store.
     */
    fun createRxPreferences(prefs: SharedPreferences) : RxSharedPreferences {
        return RxSharedPreferences.create(prefs)
    }

    fun getDefaultSharedPreferences(app: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(app)
    }

    fun getRootDetectedPref(preferences: RxSharedPreferences, app: Application): Preference<Boolean> {
        val value = preferences.getBoolean(
            app.getString(R.string.show_root_detected_key),
            false
        )
        setIfAbsent(value)
        return value
    }

    fun getTemperatureUnitPref(preferences: RxSharedPreferences, app: Application): Preference<TemperatureUnit> {
        val value = preferences.getEnum(
            app.getString(R.string.temperature_setting_key),
            TemperatureUnit.CELSIUS,
            TemperatureUnit::class.java
        )
        setIfAbsent(value)
        return value
    }

    /**
     * No setIfAbsent here: the default is not written to storage, so reads return PRESSURE until a
     * value is set.
     */
    fun getTireDisplayModePref(preferences: RxSharedPreferences, app: Application): Preference<MeasurementType> {
        return preferences.getEnum(
            app.getString(R.string.tire_display_mode_setting_key),
            MeasurementType.PRESSURE,
            MeasurementType::class.java
        )
    }

}
