/*
 * Turns on Crashlytics collection and plants two Timber trees that forward log messages to
 * Crashlytics, but only when the anonymous crash reporting preference is on.
 */
package com.solraria.android.conticonnectdriver.logging

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashReportingSetup {

    companion object {
        fun initialize(context: Context) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

            // A missing preference counts as on; when it is false, nothing is planted here.
            if (sharedPreferences.getBoolean("ANONYMOUS_CRASH_REPORTING_KEY", true)) {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
                Timber.plant(CrashlyticsTree())
                // Error-level messages reach both trees, since this tree accepts INFO and above.
                Timber.plant(CrashlyticsLogTree(Log.INFO))
            }
        }
    }
}
