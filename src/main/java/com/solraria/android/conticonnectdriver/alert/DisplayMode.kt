/*
 * Pairs each display option with an AppCompatDelegate night-mode constant and a string resource
 * for its label. AUTO maps to MODE_NIGHT_AUTO, AppCompat's time-based switching.
 */
package com.solraria.android.conticonnectdriver.alert

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import com.solraria.android.conticonnectdriver.R

enum class DisplayMode
(
        @param:AppCompatDelegate.NightMode
        val mode: Int,
        @param:StringRes
        val titleRes: Int
) {
    NIGHT(AppCompatDelegate.MODE_NIGHT_YES, R.string.night_mode),
    DAY(AppCompatDelegate.MODE_NIGHT_NO, R.string.day_mode),
    AUTO(AppCompatDelegate.MODE_NIGHT_AUTO, R.string.auto_mode),
    SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.follow_system_mode)
}
