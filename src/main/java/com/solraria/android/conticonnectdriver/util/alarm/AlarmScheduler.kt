/*
 * Schedules, checks and cancels a weekly reminder alarm that broadcasts to AlarmReceiver. All
 * three operations rebuild the same PendingIntent from request code 183 and the AlarmReceiver
 * intent, which is how the system treats them as one alarm. One instance is kept per process,
 * holding the context from its first creation.
 */
package com.solraria.android.conticonnectdriver.util.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import timber.log.Timber

class AlarmScheduler private constructor(
    private val context: Context
) {

    companion object {
        @Volatile
        private var instance: AlarmScheduler? = null

        fun getInstance(context: Context): AlarmScheduler {
            // Uses double-checked locking with @Volatile; the context passed on later calls is
            // ignored.
            return instance ?: synchronized(this) {
                instance ?: AlarmScheduler(context).also { instance = it }
            }
        }
    }

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    private val alarmIntent = Intent(context, AlarmReceiver::class.java)

    fun cancelAlarm() {
        Timber.d("Cancel alarm!")
        val alarmPendingIntent = PendingIntent.getBroadcast(
            context,
            183,
            alarmIntent,
            0
        )
        alarmManager?.cancel(alarmPendingIntent)
        // Cancelling the PendingIntent itself is what makes isAlarmSet report false afterwards.
        alarmPendingIntent.cancel()

        AlarmNotifier.cancelNotification(context)
    }

    val isAlarmSet: Boolean get() {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no matching one
        // exists.
        val alarmPendingIntent = PendingIntent.getBroadcast(
            context,
            183,
            alarmIntent,
            PendingIntent.FLAG_NO_CREATE
        )

        val isSet = alarmPendingIntent != null

        Timber.d("Alarm is${if (isSet) " " else " not "}set!")

        return isSet
    }

    // Schedules the next alarm one week (604800000 ms) from now
    fun scheduleAlarm() {
        val alarmPendingIntent = PendingIntent.getBroadcast(
            context,
            183,
            alarmIntent,
            0
        )

        // Android 6.0+ uses a one-shot alarm that may fire in Doze, which AlarmReceiver re-arms;
        // older versions use an inexact weekly repeat. ELAPSED_REALTIME does not wake the device,
        // and scheduling again with the same PendingIntent replaces the earlier alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Timber.d("Schedule alarm and allow while idle!")

            alarmManager?.setAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 604800000L,
                alarmPendingIntent
            )
        } else {
            Timber.d("Schedule alarm inexact repeating!")

            alarmManager?.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 604800000L,
                604800000L,
                alarmPendingIntent
            )
        }
    }
}
