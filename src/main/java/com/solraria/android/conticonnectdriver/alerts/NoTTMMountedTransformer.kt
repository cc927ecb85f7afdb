package com.solraria.android.conticonnectdriver.alerts

import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.cpcsdk.model.SystemStatus
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Filters J1939 messages to fetch NotTtmMounted from SystemStatus message.
 */
class NoTTMMountedTransformer : FlowableTransformer<BusMessage, Boolean> {

    /**
     * Emits isNoTTMMounted for every SystemStatus message, repeats of the same value included;
     * other message types are dropped and never emit.
     */
    override fun apply(upstream: Flowable<BusMessage>): Publisher<Boolean> = upstream
            .filter { it.type == SystemStatus::class.java }
            .map { it.value as SystemStatus }
            .map { it.isNoTTMMounted }

    companion object {
        @JvmField
        val INSTANCE: FlowableTransformer<BusMessage, Boolean> = NoTTMMountedTransformer()
    }
}
