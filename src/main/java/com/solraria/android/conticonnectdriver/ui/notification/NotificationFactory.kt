/*
 * Builds the app's Android notifications: a persistent status notification driven by ServiceState,
 * one notification per alert, and several warning notifications. It also posts and cancels them by
 * id. Every builder uses the channel id "CcdService" and the same content PendingIntent, which
 * opens MainActivity. Some notifications also carry broadcast PendingIntents with
 * "CcdService."-prefixed actions, fired when the user dismisses them or taps Stop. Callers build a
 * Notification here and then hand it, with an id, to show.
 */
package com.solraria.android.conticonnectdriver.ui.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertLevel
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TirePosition
import com.solraria.android.conticonnectdriver.ui.MainActivity
import com.solraria.android.cpcsdk.model.LearningState

class NotificationFactory {


    /**
     * fills the builder with the texts and priority of an active service state
     */
    private fun fillActiveState(
        builder: NotificationCompat.Builder,
        context: Context,
        state: ServiceState.ActiveState
    ) {
        // The content starts with the location-tracking notice when tracking is on, otherwise
        // empty. With locationTracking true and text "X" it becomes "<notice> | X". With tracking
        // off it becomes just "X".
        val title = context.getString(R.string.tire_monitoring_active)
        var content =
            if (state.locationTracking) context.getString(R.string.location_tracking_info_notification) else ""

        // A null or empty text keeps default priority. The content may then be empty, leaving only
        // the title.
        if (state.text.isNullOrEmpty()) {
            // only show permanent notification
            builder.priority = NotificationCompat.PRIORITY_DEFAULT
        } else {
            builder.priority = NotificationCompat.PRIORITY_MAX
            // The separator is only added when there is earlier content, so the text never begins
            // with " | ".
            if (content.isNotEmpty()) {
                content += " | "
            }
            content += state.text
        }

        builder.setContentTitle(title)
        builder.setContentText(content)
        // The big-text style repeats the same content so that longer text is readable when the
        // notification is expanded.
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(content)
        bigTextStyle.setBigContentTitle(title)
        builder.setStyle(bigTextStyle)
    }

    /**
     * Request code 41 and an identical Intent are used on every call, so the system hands back the
     * same PendingIntent each time.
     */
    private fun mainActivityIntent(context: Context) = PendingIntent.getActivity(
        context,
        41,
        Intent(context, MainActivity::class.java),
        0
    )

    fun buildAlert(context: Context, alert: Alert, pos: TirePosition?): Notification {
        val positionString: String
        // Placeholder tires get the bare alert title. Real tires get the title followed by the
        // position code in parentheses, or "(?)" when pos is null.
        if (alert.tireIdentifier == TireIdentifier.PLACEHOLDER_ID) {
            positionString  = context.getString(alert.title)
        } else {
            val posAsCode = pos?.toCode() ?: "?"
            positionString = context.getString(alert.title) + " (" + posAsCode + ")"
        }

        val content = context.getString(alert.text)
        // Maps the alert level to a priority: WARNING to default, ERROR to high, and any other
        // level to low.
        val priority = when (alert.alertType.level) {
            AlertLevel.WARNING -> NotificationCompat.PRIORITY_DEFAULT
            AlertLevel.ERROR -> NotificationCompat.PRIORITY_HIGH
            else -> NotificationCompat.PRIORITY_LOW
        }
        // On Android 8.0 and later, a channel with this id must already exist for the notification
        // to be shown.
        val builder = NotificationCompat.Builder(context, "CcdService")
        builder.setContentIntent(mainActivityIntent(context))
        builder.setContentTitle(positionString)
        builder.setContentText(content)
        builder.priority = priority
        builder.setSmallIcon(R.drawable.ic_warning_grey)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(content)
        builder.setStyle(bigTextStyle)
        return builder.build()
    }

    /**
     * creates a notification which is being shown when the CCU has
     * detected a change of the vehicle with which the app CCU communication existed
     */
    fun vehicleChangeNotification(context: Context): Notification {
        // A low-priority, dismissable notice that opens MainActivity when tapped.
        val title = context.getString(R.string.vehicle_change_detection_title)
        val message = context.getString(R.string.vehicle_change_detection_message)
        val builder = NotificationCompat.Builder(context, "CcdService").apply {
            setSmallIcon(R.drawable.notification_icon)
            priority = NotificationCompat.PRIORITY_LOW
            setContentIntent(mainActivityIntent(context))
            setContentTitle(title)
            setContentText(message)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            setStyle(bigTextStyle)
        }
        return builder.build()
    }

    /**
     * surfaces a severe CPC event in the status bar
     */
    fun buildLearningTimeout(context: Context, cpcEvent: LearningState): Notification {
        var messageResId = R.string.learning_timeout_message
        // Only the legacy-CCU timeout picks its own message. Every other LearningState value gets
        // the generic timeout text.
        if (cpcEvent == LearningState.LEARNING_TIMEOUT_LEGACY_CCU_VERSION) {
            messageResId = R.string.learning_timeout_legacy_ccu_message
        }
        val message = context.getString(messageResId)
        val builder = NotificationCompat.Builder(context, "CcdService").apply {
            setSmallIcon(R.drawable.notification_icon)
            priority = NotificationCompat.PRIORITY_DEFAULT
            // Ongoing notifications cannot be swiped away, so this one stays until it is cancelled
            // by id.
            setOngoing(true)
            setContentIntent(mainActivityIntent(context))
            setContentTitle(context.getString(R.string.warning))
            setContentText(message)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            setStyle(bigTextStyle)
        }
        return builder.build()
    }


    /**
     * surfaces a state where communication to the CCU restored but not data reception
     */
    fun buildNoIncomingData(context: Context): Notification {

        // The delete intent broadcasts when the user dismisses the notification.
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 43, so only the
        // newest one is live.
        val deletePI = PendingIntent.getBroadcast(context,
                43,
                Intent("CcdService.ACTION_NO_INCOMING_DATA_EVENT_NOTIFICATION_CANCELLED"),
                PendingIntent.FLAG_CANCEL_CURRENT)
        val message = context.getString(R.string.no_incoming_data_warning)
        val builder = NotificationCompat.Builder(context, "CcdService").apply {
            setSmallIcon(R.drawable.notification_icon)
            setDeleteIntent(deletePI)
            priority = NotificationCompat.PRIORITY_DEFAULT
            setContentIntent(mainActivityIntent(context))
            setContentTitle(context.getString(R.string.warning))
            setContentText(message)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            setStyle(bigTextStyle)
        }
        return builder.build()
    }

    /**
     * surfaces a reduced CAN warning
     */
    fun buildCanReduced(context: Context): Notification {
        val message = context.getString(R.string.reduced_can_message)
        val builder = NotificationCompat.Builder(context, "CcdService").apply {
            setSmallIcon(R.drawable.notification_icon)
            priority = NotificationCompat.PRIORITY_DEFAULT
            setContentIntent(mainActivityIntent(context))
            setContentTitle(context.getString(R.string.warning))
            // The collapsed view shows the short title string as its text. The expanded big-text
            // view shows the full message.
            setContentText(context.getString(R.string.reduced_can_title))
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            setStyle(bigTextStyle)
        }
        return builder.build()
    }

    /**
     * creates a notification about a revoked certificate
     */
    fun buildRevokedCertificate(context: Context): Notification {
        // Same dismissal-broadcast pattern as buildNoIncomingData, with its own action and request
        // code 44.
        val deletePI = PendingIntent.getBroadcast(context,
                44,
                Intent("CcdService.ACTION_REVOKED_CERTIFICATE_NOTIFICATION_CANCELLED"),
                PendingIntent.FLAG_CANCEL_CURRENT)
        val message = context.getString(R.string.revoked_certificate_message)
        val builder = NotificationCompat.Builder(context, "CcdService").apply {
            setSmallIcon(R.drawable.notification_icon)
            setDeleteIntent(deletePI)
            priority = NotificationCompat.PRIORITY_DEFAULT
            setContentIntent(mainActivityIntent(context))
            setContentTitle(context.getString(R.string.revoked_certificate_title))
            setContentText(message)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            setStyle(bigTextStyle)
        }
        return builder.build()
    }

    fun buildRootDetected(context: Context): Notification {
        val deletePI = PendingIntent.getBroadcast(context,
                45,
                Intent("CcdService.ACTION_ROOT_DETECTED_NOTIFICATION_CANCELLED"),
                PendingIntent.FLAG_CANCEL_CURRENT)

        // Unlike the other warnings it sets no big-text style, and it uses maximum priority with
        // an error icon.
        val builder = NotificationCompat.Builder(context, "CcdService").apply {
            setContentIntent(mainActivityIntent(context))
            setContentTitle(context.getString(R.string.root_detected_title))
            setContentText(context.getString(R.string.root_detected_message))
            setSmallIcon(R.drawable.ic_error_outline_black_24dp)
            setDeleteIntent(deletePI)
            priority = NotificationCompat.PRIORITY_MAX
        }
        return builder.build()
    }


    /**
     * Builds the ongoing service-status notification, which has a Stop action. Its title and text
     * depend on the given state.
     */
    fun buildStatus(
        context: Context,
        ccdServiceState: ServiceState
    ): Notification {
        val contiOrange = ResourcesCompat.getColor(context.resources, R.color.contiOrange, context.theme)

        val stopServiceIntent = Intent("CcdService.ACTION_STOP_SERVICE")
        // Tapping Stop broadcasts ACTION_STOP_SERVICE. FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent with request code 42.
        val stopServicePI = PendingIntent.getBroadcast(context,
                42,
                stopServiceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT)

        val builder = NotificationCompat.Builder(context, "CcdService").apply {
            setSmallIcon(R.drawable.notification_icon)
            setColor(contiOrange)
            priority = NotificationCompat.PRIORITY_DEFAULT
            setOngoing(true)
            addAction(R.drawable.ic_close_red, context.getString(R.string.stop), stopServicePI)
            setContentIntent(mainActivityIntent(context))
        }

        // The when is exhaustive over the sealed ServiceState. The inactive state sets only a
        // title, leaving no content text and default priority.
        when (ccdServiceState) {
            is ServiceState.ActiveState -> {
                fillActiveState(builder, context, ccdServiceState)
            }
            ServiceState.InactiveState -> {
                builder.setContentTitle(context.getString(R.string.tire_monitoring_inactive))
            }
        }
        return builder.build()
    }

    fun cancelAll(context: Context) {
        // NotificationManager.getActiveNotifications only exists from API 23 (M). Older versions
        // therefore cancel every id from 400 to 431 (32 calls), whether or not each is showing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NotificationManagerCompat.from(context).apply {
                // This isn't ideal - it makes assumptions about what NotificationIds are being used elsewhere.
                for (id in 400 until (400 + 32)) {
                    cancel(id)
                }
            }
        } else {
            val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // From M on, only ids in the range 400..431 that are currently active are cancelled.
            // Notifications outside that range are left alone.
            val activeTireNotifications =
                    notificationManager.activeNotifications.filter {
                        it.id in 400 until (400 + 32)
                    }
            activeTireNotifications.forEach { notificationManager.cancel(it.id) }
        }
    }

    /**
     * The id must match the one passed to show, or nothing is removed.
     */
    fun cancel(context: Context, id: Int) {
        NotificationManagerCompat.from(context).cancel(id)
    }

    fun show(context: Context, id: Int, notification: Notification) {
        // Posting again with an id that is already showing replaces that notification rather than
        // adding a second one.
        NotificationManagerCompat.from(context).notify(id, notification)
    }

}
