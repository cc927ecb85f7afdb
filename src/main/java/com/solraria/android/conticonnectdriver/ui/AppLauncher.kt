/*
 * Reads this app's tasks from ActivityManager.appTasks and calls finishAndRemoveTask on each. That
 * finishes all their activities and drops each task from the recents list.
 */
package com.solraria.android.conticonnectdriver.ui

import android.app.ActivityManager
import android.content.Context

/**
 * Closes the app's screens when the driver stops the service from its notification, so the next
 * launch starts afresh at the main screen.
 */
object AppLauncher {

    fun reset(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.appTasks.forEach { it.finishAndRemoveTask() }
    }
}
