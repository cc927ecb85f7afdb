/*
 * start creates the channel under CHANNEL_ID with a localized name and low importance. stop
 * deletes whichever channel id it is given, so callers must pass CHANNEL_ID to remove this one.
 * Both methods return at once below API 26.
 */
package com.solraria.android.conticonnectdriver.ui.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.solraria.android.conticonnectdriver.R

/**
 * The channel every notification of the service is posted on ("CcdService"): made when the service
 * goes to the foreground, deleted when it stops. Channels exist from API 26 on; before that there is
 * nothing to make. The channel is quiet: the service sounds its own ringtone and vibration for alerts.
 */
class ForegroundNotifier {

    fun start(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // If the channel already exists, the platform keeps the user's settings for it and only
        // updates details such as its name.
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.service_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager(context).createNotificationChannel(channel)
    }

    fun stop(context: Context, channelId: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        notificationManager(context).deleteNotificationChannel(channelId)
    }

    private fun notificationManager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        const val CHANNEL_ID = "CcdService"
    }
}
