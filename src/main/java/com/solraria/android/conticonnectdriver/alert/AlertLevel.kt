/*
 * Gives each alert level an icon drawable and a color resource, and several levels share the same
 * pair. The order of the entries matters: AlertComparator puts later entries first. For example,
 * ERROR (ordinal 5) against WARNING (ordinal 3) gives -1, so ERROR sorts ahead.
 */
package com.solraria.android.conticonnectdriver.alert

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.solraria.android.conticonnectdriver.R

enum class AlertLevel(
        @param:DrawableRes
        val alertIcon: Int,
        @param:ColorRes
        val alertColor: Int
) {
    OK(R.drawable.ic_ok, R.color.alertOk),
    NOT_AVAILABLE(R.drawable.ic_unknown, R.color.alertUnavailable),
    MISSING(R.drawable.ic_unknown, R.color.alertUnavailable),
    WARNING(R.drawable.ic_warning, R.color.alertWarning),
    SYSTEM_WARNING(R.drawable.ic_warning, R.color.alertWarning),
    ERROR(R.drawable.ic_error, R.color.alertError),
    SYSTEM_ERROR(R.drawable.ic_error, R.color.alertError)
}
