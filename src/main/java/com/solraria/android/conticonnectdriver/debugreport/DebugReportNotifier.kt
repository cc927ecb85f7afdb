/*
 * Shows one low-priority notification that lists every report code produced since the notification
 * was last dismissed. Each call adds the code to a list held by this singleton, registers a
 * receiver for the dismissal broadcast and posts the notification again under a fixed ID, so the
 * new post replaces the old one and shows the full list. Swiping it away fires the delete intent,
 * whose broadcast clears the list and unregisters the receiver, so the next report starts a fresh
 * list. The list lives only in memory.
 */
package com.solraria.android.conticonnectdriver.debugreport

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.solraria.android.conticonnectdriver.R

import androidx.core.content.res.ResourcesCompat

object DebugReportNotifier {

    private val pendingReportCodes = ArrayList<String>()
    /**
     * Matches the same action string that createDeleteIntent broadcasts and that
     * showReportNotification filters on.
     */
    private val deleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "debug_report_notification_deleted") {
                pendingReportCodes.clear()
                // Unregisters so the receiver is active only while a notification is showing; the
                // next report registers it again.
                context?.unregisterReceiver(this)
            }
        }
    }

    /**
     * Request code 0 together with FLAG_CANCEL_CURRENT means each call cancels the previous
     * PendingIntent and creates a new one, so only the delete intent of the latest post stays
     * live.
     */
    private fun createDeleteIntent(context: Context): PendingIntent {
        val intent = Intent("debug_report_notification_deleted")
        return PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * Returns a builder without any text; showReportNotification adds the codes.
     */
    private fun buildNotification(context: Context): NotificationCompat.Builder {
        val backgroundColor = ResourcesCompat.getColor(
            context.resources, R.color.contiOrange, context.theme
        )
        return NotificationCompat.Builder(context, "debug_report_channel").apply {
            setContentTitle(context.getString(R.string.debug_report_notification_title))
            setSmallIcon(R.drawable.ic_upload_debug_report)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setColor(backgroundColor)
            setDeleteIntent(createDeleteIntent(context))
        }
    }

    /**
     * Channels exist only from API 26, and below that the priority set on the builder applies.
     * Creating the channel on every post is allowed, and an existing channel keeps its importance.
     */
    private fun createChannel(context: Context, notificationManager: NotificationManagerCompat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.debug_report_notification_channel_name)
            val descriptionText = context.getString(R.string.debug_report_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(
                "debug_report_channel", name, importance
            ).apply {
                description = descriptionText
            }
            context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        }
    }

    /**
     * Codes "A" and "B" give "A,\nB", which BigTextStyle shows on two lines when the notification
     * is expanded.
     */
    private fun joinedReportCodes() = pendingReportCodes.joinToString(separator = ",\n")

    fun showReportNotification(context: Context, reportCode: String) {
        pendingReportCodes.add(reportCode)
        context.applicationContext.registerReceiver(
            deleteReceiver,
            IntentFilter("debug_report_notification_deleted")
        )
        NotificationManagerCompat.from(context).apply {
            createChannel(context, this)
            val notificationBuilder = buildNotification(context).apply {
                setContentText(joinedReportCodes())
                setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(joinedReportCodes())
                )
            }
            // The fixed ID makes each post replace the previous notification instead of adding
            // another one.
            notify(21149, notificationBuilder.build())
        }
    }

}
