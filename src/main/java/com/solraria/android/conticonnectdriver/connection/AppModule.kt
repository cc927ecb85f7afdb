package com.solraria.android.conticonnectdriver.connection

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import bluetooth.link.LinkController
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.connection.alert.DayNightMode
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.connection.alert.TireDisplayMode
import e.b.a.a.e_2
import e.b.a.a.g_2

/**
 * Each getter except the tire display mode writes its default on first access, so later reads find
 * a stored value.
 */
class AppModule {
    // Writes the default value to storage when the key has not been stored yet.
    private fun <T> setIfAbsent(pref : e_2<T>) {
        if (!pref.b()) pref.set(pref.c())
    }

    /**
     * Returns null on devices without Bluetooth, which is why the type is nullable.
     */
    fun getBluetoothAdapter(): BluetoothAdapter? {
        return BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * An empty string is stored on first access until a device is chosen.
     */
    fun getBluetoothDevicePref(preferences: g_2, app: Application): e_2<String> {
        val value = preferences.e(
            app.getString(R.string.bluetooth_device_setting_key),
            ""
        )
        setIfAbsent(value)
        return value
    }

    fun getLiveVehicleCvidPref(preferences: g_2, app: Application): e_2<String> {
        val value = preferences.e(
            app.getString(R.string.live_vehicle_cvid),
            ""
        )
        setIfAbsent(value)
        return value
    }

    fun getLiveVehicleLpPref(preferences: g_2, app: Application): e_2<String> {
        val value = preferences.e(
            app.getString(R.string.live_vehicle_lp),
            ""
        )
        setIfAbsent(value)
        return value
    }

    /**
     * -1L is stored on first access, so reads see -1 until a real timestamp is written.
     */
    fun getLiveTimestampPref(preferences: g_2, app: Application): e_2<Long> {
        val value = preferences.d(
            app.getString(R.string.live_data_transmission_timestamp),
            -1L
        )
        setIfAbsent(value)
        return value
    }

    fun getDayNightModePref(preferences: g_2, app: Application): e_2<DayNightMode> {
        // The enum class is passed alongside the default so the stored value maps back to a
        // DayNightMode constant.
        val value = preferences.c(
            app.getString(R.string.day_night_mode_setting_key),
            DayNightMode.SYSTEM,
            DayNightMode::class.java
        )
        setIfAbsent(value)
        return value
    }

    fun getLiveVehiclePref(preferences: g_2, app: Application): e_2<Boolean> {
        val value = preferences.b(
            app.getString(R.string.live_vehicle_key),
            false
        )
        setIfAbsent(value)
        return value
    }

    fun getLiveLocationPref(preferences: g_2, app: Application): e_2<Boolean> {
        val value = preferences.b(
            app.getString(R.string.live_location_key),
            false
        )
        setIfAbsent(value)
        return value
    }

    /**
     * An empty string is stored on first access until a value is set.
     */
    fun getOtpPref(preferences: g_2, app: Application): e_2<String> {
        val value = preferences.e(
             app.getString(R.string.otp_key),
            ""
        )
        setIfAbsent(value)
        return value
    }

    fun getPressureUnitPref(preferences: g_2, app: Application): e_2<PressureUnit> {
        val value = preferences.c(
            app.getString(R.string.pressure_setting_key),
            PressureUnit.BAR,
            PressureUnit::class.java
        )
        setIfAbsent(value)
        return value
    }

    fun createRxCpc(app: Application, cpc: LinkController, bluetoothDevice: e_2<String>): CpcConnection {
        return CpcConnection(app, cpc, bluetoothDevice)
    }

    fun createRxPreferences(prefs: SharedPreferences) : g_2 {
        return e.b.a.a.g_2.a(prefs)
    }

    fun getDefaultSharedPreferences(app: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(app)
    }

    fun getRootDetectedPref(preferences: g_2, app: Application): e_2<Boolean> {
        val value = preferences.b(
            app.getString(R.string.show_root_detected_key),
            false
        )
        setIfAbsent(value)
        return value
    }

    fun getTemperatureUnitPref(preferences: g_2, app: Application): e_2<TemperatureUnit> {
        val value = preferences.c(
            app.getString(R.string.temperature_setting_key),
            TemperatureUnit.CELSIUS,
            TemperatureUnit::class.java
        )
        setIfAbsent(value)
        return value
    }

    /**
     * Unlike the other getters, this one skips setIfAbsent, so the key stays absent in storage
     * until it is set elsewhere.
     */
    fun getTireDisplayModePref(preferences: g_2, app: Application): e_2<TireDisplayMode> {
        return preferences.c(
            app.getString(R.string.tire_display_mode_setting_key),
            TireDisplayMode.PRESSURE,
            TireDisplayMode::class.java
        )
    }

}
