package com.solraria.android.conticonnectdriver.dataprotection

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.solraria.android.conticonnectdriver.R

/**
 * Acceptance is stored as a version number under the data protection key. A missing entry reads as
 * 0 and never equals 10100, so nothing counts as accepted until that version is stored.
 */
object DataProtectionHelper {

    /**
     * Indicates if the data protection has been accepted.
     *
     * @param activity The owning activity
     * @return `true` if the data protection has already acepted, `false` otherwise
     */
    fun isAccepted(activity: Activity): Boolean =
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt(activity.getString(R.string.data_protection_key), 0) == 10100

    /**
     * Starts the Data protection activity.
     *
     * @param context The context
     */
    fun start(context: Context) =
            context.startActivity(Intent(context, DataProtectionActivity::class.java))

    /**
     * Starts the Data protection activity.
     *
     * @param activity The calling activity
     * @param requestCode The request code
     */
    fun startForResult(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(
                    Intent(activity, DataProtectionActivity::class.java),
                    requestCode
            )
}
