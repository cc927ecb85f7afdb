/*
 * Starts ImprintActivity with an explicit intent. The context should be an Activity, because no
 * FLAG_ACTIVITY_NEW_TASK is added.
 */
package com.solraria.android.conticonnectdriver.imprint

import android.content.Context
import android.content.Intent

object ImprintLauncher {

    /**
     * Opens the imprint.
     *
     * @param context The context
     */
    fun open(context: Context) =
            context.startActivity(Intent(context, ImprintActivity::class.java))
}
