/*
 * Narrows a stream of bus messages to SystemState values. It filters with SystemStatusFilter and
 * converts the survivors with SystemStatusMapper. The object holds no state, so one instance
 * serves every stream.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.cpcsdk.model.SystemState
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher
import tpms.sdk.bluetooth.link.bus.BusMessage

object SystemStateTransformer : FlowableTransformer<BusMessage, SystemState> {
    override fun apply(upstream: Flowable<BusMessage>): Publisher<SystemState> {
        // The filter must run before the map, so the mapper's cast to SystemStatus only sees
        // messages whose payload type matched.
        return upstream
            .filter(SystemStatusFilter)
            .map(SystemStatusMapper)
    }
}
