/*
 * On Android 6.0+ this re-arms the one-shot alarm, while older versions repeat on their own; it
 * then posts the reminder notification.
 */
package com.solraria.android.conticonnectdriver.util.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            AlarmScheduler.getInstance(context).scheduleAlarm()

        AlarmNotifier.showNotification(context)
    }
}
