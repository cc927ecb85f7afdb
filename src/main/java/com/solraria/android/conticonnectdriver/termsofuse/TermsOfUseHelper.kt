/*
 * Checks whether the Terms of Use were accepted and opens their screen. Acceptance is read from
 * default shared preferences under the terms key.
 */
package com.solraria.android.conticonnectdriver.termsofuse

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.solraria.android.conticonnectdriver.R

object TermsOfUseHelper {
    fun isAccepted(activity: Activity): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val key = activity.getString(R.string.terms_of_use_key)
        // Must equal TermsOfUseActivity.selectedValue(); if only one changes, users who already
        // accepted read as not accepted.
        return sharedPreferences.getInt(key, 0) == 10100
    }

    /**
     * Opens the Terms of Use.
     */
    fun openTermsOfUse(context: Context) {
        context.startActivity(Intent(context, TermsOfUseActivity::class.java))
    }

    /**
     * Opens the Terms of Use.
     */
    fun openTermsOfUseForResult(activity: Activity, requestCode: Int) {
        // The outcome comes back to activity.onActivityResult with this requestCode.
        activity.startActivityForResult(
            Intent(activity, TermsOfUseActivity::class.java),
            requestCode
        )
    }
}
