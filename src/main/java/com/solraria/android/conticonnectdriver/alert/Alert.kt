/*
 * Pairs a text and a title string resource with an alert type and a tire. Two alerts are the same
 * when both the type and the tire match. Sorting uses the type alone, through AlertComparator.
 */
package com.solraria.android.conticonnectdriver.alert

import androidx.annotation.StringRes
import com.solraria.android.conticonnectdriver.R
import com.google.common.collect.ComparisonChain

data class Alert
(
        @param:StringRes
        val text: Int,
        @param:StringRes
        val title: Int
) : Comparable<Alert> {

    // This and tireIdentifier are set only by the secondary constructor. On an alert built with
    // the primary constructor, equals, hashCode and compareTo throw when they read them.
    lateinit var alertType: AlertType
    lateinit var tireIdentifier: TireIdentifier

    constructor(alertType: AlertType, @StringRes textRes: Int, @StringRes titleRes: Int, tireIdentifier: TireIdentifier) : this(textRes, titleRes) {
        this.tireIdentifier = tireIdentifier
        this.alertType = alertType
    }

    // Two alerts are equal when they have the same type for the same tire.
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is Alert) {
            return alertType == other.alertType && tireIdentifier == other.tireIdentifier
        }
        return false
    }

    override fun hashCode(): Int {
        return (alertType.hashCode() xor 1000003) * 1000003 xor tireIdentifier.hashCode()
    }

    override fun compareTo(other: Alert): Int {
        // Only alertType is compared. So two alerts of one type on different tires compare as 0,
        // yet are not equal.
        return ComparisonChain.start().compare(alertType, other.alertType, AlertComparator).result()
    }

    @StringRes
    fun getTitleResId(): Int {
        return title
    }

    companion object {
        /**
         * Built through the secondary constructor so that both identity fields are set.
         */
        val NO_ALERT = Alert(AlertType.OK, R.string.no_alerts, R.string.ok, TireIdentifier.EMPTY)
    }
}
