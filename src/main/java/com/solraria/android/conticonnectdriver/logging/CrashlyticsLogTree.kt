/*
 * Timber tree that writes each message at or above the given priority to the Crashlytics log as
 * one formatted line.
 */
package com.solraria.android.conticonnectdriver.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsLogTree(private val minPriority: Int) : Timber.Tree() {

    private val crashlytics = FirebaseCrashlytics.getInstance()

    override fun isLoggable(priority: Int): Boolean = priority >= minPriority

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Any throwable passed in is ignored; only the formatted text is logged.
        crashlytics.log(LogMessageFormatter.format(priority, tag, message))
    }
}
