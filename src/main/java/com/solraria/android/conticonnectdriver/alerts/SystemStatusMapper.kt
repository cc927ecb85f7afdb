/*
 * Casts a bus message's value to SystemStatus and returns its system state; any other value type
 * makes the cast throw ClassCastException.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.cpcsdk.model.SystemState
import com.solraria.android.cpcsdk.model.SystemStatus
import io.reactivex.functions.Function
import tpms.sdk.bluetooth.link.bus.BusMessage

object SystemStatusMapper : Function<BusMessage, SystemState> {
    override fun apply(message: BusMessage): SystemState {
        return (message.value as SystemStatus).systemState
    }
}
