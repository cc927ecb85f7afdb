/*
 * Wraps the Android LocationManager to pass location fixes to a single callback. startUpdates
 * picks the best provider for the fine, high-accuracy criteria, seeds lastLocation from that
 * provider's last known fix, and subscribes. After that, each fix updates lastLocation and is
 * forwarded to the registered callback, until stopUpdates unsubscribes. Only one callback is held,
 * and registering another replaces it.
 */
package com.solraria.android.conticonnectdriver.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import timber.log.Timber

class LocationTracker(
        private val context: Context
) {
    private var listener: LocationCallback? = null
    /**
     * Holds the newest fix. It is null until startUpdates finds a last known location or the first
     * update arrives.
     */
    private var lastLocation: Location? = null
    private val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            lastLocation = location
            listener?.onLocation(location)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            Timber.d("Status changed: { provider: %s, status: %d }", provider, status)
        }

        override fun onProviderEnabled(provider: String) {
            Timber.d("Provider enabled: %s", provider)
        }

        override fun onProviderDisabled(provider: String) {
            Timber.d("Provider disabled: %s", provider)
        }
    }

    /*
     * The new listener gets the last known location right away.
     */
    fun registerListener(listener: LocationCallback) {
        this.listener = listener
        // If this runs before startUpdates, lastLocation may still be null, so callbacks must
        // accept null.
        listener.onLocation(lastLocation)
    }

    fun startUpdates() {
        Timber.d("Start location updates")
        // Passing false lets a disabled provider be chosen. A null result skips the request below.
        val provider = locationManager.getBestProvider(CRITERIA, false)
        Timber.d("Best provider is: %s", provider)
        // Without fine location permission nothing is requested and nothing signals it, so the
        // callback just never hears of a new fix.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            provider?.let {
                lastLocation = locationManager.getLastKnownLocation(it)
                Timber.d("Last known location is: %s", lastLocation)
                // A minimum time of 0 and a distance of 0f ask for every update the provider
                // delivers.
                locationManager.requestLocationUpdates(it, 0, 0f, locationListener)
            }
        }
    }

    fun stopUpdates() {
        Timber.d("Stop location updates")
        locationManager.removeUpdates(locationListener)
    }

    companion object {
        /**
         * Asks for fine accuracy with altitude, bearing and speed, each dimension at high
         * accuracy.
         */
        private val CRITERIA = object : Criteria() {
            init {
                accuracy = ACCURACY_FINE
                isAltitudeRequired = true
                bearingAccuracy = ACCURACY_HIGH
                isBearingRequired = true
                horizontalAccuracy = ACCURACY_HIGH
                speedAccuracy = ACCURACY_HIGH
                isSpeedRequired = true
                verticalAccuracy = ACCURACY_HIGH
            }
        }
    }

    interface LocationCallback {
        fun onLocation(location: Location?)
    }
}
