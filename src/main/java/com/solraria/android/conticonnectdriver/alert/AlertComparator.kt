/*
 * Sorts alert types by their level's ordinal, highest first. Types on the same level keep the
 * order in which AlertType declares them.
 */
package com.solraria.android.conticonnectdriver.alert

object AlertComparator : Comparator<AlertType> {
    override fun compare(at1: AlertType, at2: AlertType): Int {
        return when {
            at1.level.ordinal > at2.level.ordinal -> -1
            at1.level.ordinal < at2.level.ordinal -> 1
            else -> at1.ordinal.compareTo(at2.ordinal)
        }
    }
}
