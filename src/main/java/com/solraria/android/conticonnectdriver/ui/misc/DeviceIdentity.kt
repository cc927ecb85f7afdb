/*
 * Wraps a tire identifier for UI use, collapsing any identifier without a location into one shared
 * empty instance.
 */
package com.solraria.android.conticonnectdriver.ui.misc

import com.solraria.android.conticonnectdriver.alert.TireIdentifier

class DeviceIdentity private constructor(val identifier: TireIdentifier) {
    companion object {
        val EMPTY = DeviceIdentity(identifier = TireIdentifier.EMPTY)

        fun of(identifier: TireIdentifier) = when (identifier.location) {
            null -> EMPTY
            else -> DeviceIdentity(identifier = identifier)
        }
    }
}
