/*
 * Identifies one tire by graphical position, location, id and a truck flag; data-class equality
 * compares all four fields.
 */
package com.solraria.android.conticonnectdriver.alert

import com.solraria.android.cpcsdk.model.Location2

data class TireIdentifier(
    val graphicalPosition: Location2?,
    val location: Location2?,
    val tireId: Int?,
    val isTruck: Boolean
) {

    companion object {
        /**
         * EMPTY has every field null, while PLACEHOLDER_ID differs only by tireId -1, so the two
         * are never equal.
         */
        internal val EMPTY = TireIdentifier(null, null, null, false)
        internal val PLACEHOLDER_ID = TireIdentifier(null, null, -1, false)
    }

}
