/*
 * Contract for a store of tire alert generators, keyed both by position number and by Location2.
 * It is fed bus messages through withReading, which may return null.
 */
package com.solraria.android.conticonnectdriver.alert

import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.cpcsdk.model.Location2

interface AlertStore {

    val isEmpty: Boolean

    fun reset()

    fun withReading(reading: BusMessage): AlertStore?

    val statesByPosition: Map<Int, TireAlertGenerator>

    val states: Map<Location2, TireAlertGenerator>

    fun isActive(message: BusMessage): Boolean

    fun hasReading(reading: BusMessage): Boolean

    interface Inserter<T> {

        fun accept(t: T)

        fun test(t: T): Boolean
    }
}
