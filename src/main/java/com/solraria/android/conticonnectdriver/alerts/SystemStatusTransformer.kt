/*
 * Maps each SystemStatus bus message to its automatic trailer learning state and drops all other
 * messages.
 */
package com.solraria.android.conticonnectdriver.alerts

import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning
import com.solraria.android.cpcsdk.model.SystemStatus
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Filters J1939 messages to fetch the automatic trailer learning state from SystemStatus.
 */
class SystemStatusTransformer : FlowableTransformer<BusMessage, AutomaticTrailerLearning> {

    /**
     * NoTTMMountedTransformer reads the same message type, while this one keeps only the trailer
     * learning field. Both emit once per SystemStatus, without deduplication.
     */
    override fun apply(upstream: Flowable<BusMessage>): Publisher<AutomaticTrailerLearning> = upstream
            .filter { it.type == SystemStatus::class.java }
            .map { (it.value as SystemStatus).automaticTrailerLearning }

    companion object {
        @JvmField
        val INSTANCE: FlowableTransformer<BusMessage, AutomaticTrailerLearning> = SystemStatusTransformer()
    }
}
