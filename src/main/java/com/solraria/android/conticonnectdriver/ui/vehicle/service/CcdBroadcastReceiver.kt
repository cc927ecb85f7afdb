package com.solraria.android.conticonnectdriver.ui.vehicle.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import timber.log.Timber

/**
 * Broadcast receiver for ensuring that certain actions will cause CCD to start.
 *
 */
class CcdBroadcastReceiver : BroadcastReceiver() {

    /**
     * Starts the [CcdService] based on the given context.
     * @param context Context of the BroadcastReceiver registered to this BroadcastIntent.
     */
    private fun startCcdService(context: Context) {
        // ContextCompat calls startForegroundService on API 26 and later, where a plain background
        // start from a receiver is refused. The service must then enter the foreground promptly.
        ContextCompat.startForegroundService(context, Intent(context, CcdService::class.java))
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Timber.d("CcdBroadcastReceiver received an action: %s", action)
        // Boot and package replacement start the same service, so it runs again after a reboot and
        // after an app update. Any other action is only logged.
        if (Intent.ACTION_BOOT_COMPLETED == action) {
            Timber.d("ACTION_BOOT_COMPLETED received -> Start Service!")
            startCcdService(context)
        } else if (Intent.ACTION_MY_PACKAGE_REPLACED == action) {
            Timber.d("ACTION_MY_PACKAGE_REPLACED received -> Start Service!")
            startCcdService(context)
        }
    }
}
