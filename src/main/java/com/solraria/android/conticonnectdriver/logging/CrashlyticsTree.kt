/*
 * Timber tree that, through its public constructor, accepts only ERROR and above and writes one
 * line per message to the Crashlytics log.
 */
package com.solraria.android.conticonnectdriver.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree private constructor(private val minPriority: Int) : Timber.Tree() {

    private val crashlytics = FirebaseCrashlytics.getInstance()

    constructor() : this(Log.ERROR)

    override fun isLoggable(priority: Int): Boolean = priority >= minPriority

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (t != null) {
            // With a throwable, only its message is logged, falling back to the plain message when
            // it has none.
            crashlytics.log(t.message ?: message)
        } else {
            // The line logged is the exception's message, which is the formatted text.
            val stackTrace = TrimmedStackException(LogMessageFormatter.format(priority, tag, message))
            crashlytics.log(stackTrace.message!!)
        }
    }
}
