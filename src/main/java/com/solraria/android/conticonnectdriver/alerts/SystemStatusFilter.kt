/*
 * Passes only bus messages whose type is exactly the SystemStatus class; subclasses of
 * SystemStatus do not pass.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.cpcsdk.model.SystemStatus
import io.reactivex.functions.Predicate
import tpms.sdk.bluetooth.link.bus.BusMessage

object SystemStatusFilter : Predicate<BusMessage> {
    override fun test(j1939Message: BusMessage): Boolean {
        return j1939Message.type == SystemStatus::class.java
    }
}
