/*
 * Shows and removes the single reminder notification, which opens MainActivity when tapped.
 * showNotification first makes sure the channel exists, which Android 8.0+ requires before
 * posting, then builds the notification and posts it under id 1149. cancelNotification removes
 * that id and deletes the channel, so the next show creates it again. The channel id string and id
 * 1149 must match across these methods.
 */
package com.solraria.android.conticonnectdriver.util.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.ui.MainActivity
import androidx.core.content.ContextCompat

object AlarmNotifier {

    private fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return

        // On Android 8.0+ the channel's importance, not the builder's priority, decides how
        // intrusive the notification is; recreating an existing channel is allowed and keeps the
        // user's settings for it.
        val name = context.getString(R.string.remember_app_channel)

        val notificationChannel =
            NotificationChannel(
                "ContiConnectDriver.ALARM_NOTIFICATION_CHANNEL", name,
                NotificationManager.IMPORTANCE_DEFAULT
            )

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun createContentIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)

        return PendingIntent.getActivity(
            context,
            41,
            intent,
            0
        )
    }

    private fun buildNotification(context: Context): Notification {
        val title = context.getString(R.string.remember_app_title)
        val msg = context.getString(R.string.remember_app_message)

        val pendingIntent = createContentIntent(context)

        // Priority only applies below Android 8.0. Auto-cancel removes the notification when
        // tapped, and BigTextStyle lets a long message expand beyond one line.
        val notificationBuilder = NotificationCompat
            .Builder(context, "ContiConnectDriver.ALARM_NOTIFICATION_CHANNEL")
            .setContentTitle(title)
            .setContentText(msg)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(R.drawable.ic_alarm)
            .setColor(ContextCompat.getColor(context, R.color.colorAccent))
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(msg))

        return notificationBuilder.build()
    }

    private fun deleteChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.deleteNotificationChannel("ContiConnectDriver.ALARM_NOTIFICATION_CHANNEL")
    }

    fun cancelNotification(context: Context) {
        // Uses the same id as showNotification; cancelling a notification that is not shown does
        // nothing.
        NotificationManagerCompat.from(context).cancel(1149)

        //Clean up the channel
        deleteChannel(context)
    }

    fun showNotification(context: Context) {
        createChannel(context)

        val notification = buildNotification(context)
        NotificationManagerCompat.from(context).notify(1149, notification)
    }
}
