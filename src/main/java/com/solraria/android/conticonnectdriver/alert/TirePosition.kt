/*
 * Identifies one tire by axle number, side and inside/outside dimension, and renders it as a short
 * code through toCode. Each enum constant carries the letter that toCode appends. NONE adds
 * nothing, so a position without a dimension gets only axle and side. The getters just expose the
 * values passed to the constructor.
 */
package com.solraria.android.conticonnectdriver.alert

data class TirePosition
(
        private val axle: Int,
        private val side: Side,
        private val dimension: Dimension
) {
    enum class Side
    private constructor(private val identifier: String) {
        LEFT("L"),
        RIGHT("R");

        fun getIdentifier(): String {
            return identifier
        }
    }

    enum class Dimension
    private constructor(private val identifier: String) {
        INSIDE("I"),
        OUTSIDE("O"),
        NONE("");

        fun getIdentifier(): String {
            return identifier
        }
    }

    // The code is the axle number followed by the side and dimension letters. Axle 2, RIGHT,
    // OUTSIDE gives "2RO", and axle 1, LEFT, NONE gives "1L".
    fun toCode(): String {
        // Data-class equality applies here, so any position with axle -1, LEFT and NONE prints
        // "-".
        return if (this == EMPTY_POSITION) {
            "-"
        } else axle.toString() + side.getIdentifier() + dimension.getIdentifier()
    }

    fun getAxle(): Int {
        return axle
    }

    fun getDimension(): Dimension {
        return dimension
    }

    fun getSide(): Side {
        return side
    }

    companion object {
        /**
         * This value is compared by value in toCode. It stays private, so callers can reach the
         * "-" output only by building an equal position themselves.
         */
        private val EMPTY_POSITION = TirePosition(-1, Side.LEFT, Dimension.NONE)
    }
}
