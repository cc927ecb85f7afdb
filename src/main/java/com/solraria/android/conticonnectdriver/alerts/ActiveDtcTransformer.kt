/*
 * Turns bus messages into active DTC values: only messages typed as ActiveDtc pass, their payload
 * is cast, and entries whose code is NONE or UNKNOWN are dropped.
 */
package com.solraria.android.conticonnectdriver.alerts

import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.cpcsdk.model.ActiveDtc
import com.solraria.android.cpcsdk.model.FailureCode
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Filters J1939 messages to fetch active DTC message.
 */
class ActiveDtcTransformer : FlowableTransformer<BusMessage, ActiveDtc> {

    /**
     * The type check runs before the cast, so the cast depends on each message's type matching its
     * value.
     */
    override fun apply(upstream: Flowable<BusMessage>): Publisher<ActiveDtc> = upstream
            .filter { it.type == ActiveDtc::class.java }
            .map { it.value as ActiveDtc }
            .filter { it.dtc != FailureCode.NONE && it.dtc != FailureCode.UNKNOWN }

    companion object {
        @JvmField
        val INSTANCE: FlowableTransformer<BusMessage, ActiveDtc> = ActiveDtcTransformer()
    }
}
