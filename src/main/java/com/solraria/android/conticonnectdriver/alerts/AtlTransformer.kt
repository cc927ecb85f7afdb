/*
 * Turns a stream of bus-message results into a Boolean stream. The flag turns true on a
 * SystemStatus whose trailer learning is not NOT_ACTIVE, or on a GraphicalPositionConfiguration
 * that is not displayable. Results are first filtered down to lost-connection failures and those
 * two message types, then mapped through a latched flag held in the instance. Because the flag is
 * a plain field, the shared INSTANCE carries its state across every stream it is applied to.
 */
package com.solraria.android.conticonnectdriver.alerts

import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning
import com.solraria.android.cpcsdk.model.GraphicalPositionConfiguration
import com.solraria.android.cpcsdk.model.LostBluetoothConnectionException
import com.solraria.android.cpcsdk.model.SystemStatus
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class AtlTransformer : FlowableTransformer<Result<BusMessage>, Boolean> {

    // Latched once a relevant message was seen, cleared again on a failed result
    private var atl = false

    /**
     * Only lost-connection failures and SystemStatus or GraphicalPositionConfiguration messages
     * pass; other failures and a null value are dropped without emitting.
     */
    private fun Result<BusMessage>.isRelevantResult() = if (isError) {
        error is LostBluetoothConnectionException
    } else {
        value?.let {
            val messageType = it.type
            messageType == SystemStatus::class.java || messageType == GraphicalPositionConfiguration::class.java
        } ?: false
    }

    private fun BusMessage.isRelevantMessage(): Boolean {
        if (type == SystemStatus::class.java) {
            // Relevant while trailer learning is anything but NOT_ACTIVE.
            return (value as SystemStatus).automaticTrailerLearning != AutomaticTrailerLearning.NOT_ACTIVE
        } else if (type == GraphicalPositionConfiguration::class.java) {
            return !(value as GraphicalPositionConfiguration).isDisplayable
        }
        return false
    }

    override fun apply(upstream: Flowable<Result<BusMessage>>): Publisher<Boolean> = upstream
            .filter { it.isRelevantResult() }
            .map {
                // Once true, the flag stays true across later messages until a lost-connection
                // failure resets it; every passing result emits the current flag.
                if (it.isError) {
                    atl = false
                } else if (!atl) {
                    // The !! holds because the filter lets a non-error result through only when
                    // its value is non-null. While atl is true, later messages are not examined at
                    // all. For example, a NOT_ACTIVE status that follows an active one still emits
                    // true.
                    atl = it.value!!.isRelevantMessage()
                }
                atl
            }

    companion object {
        /**
         * This is a single transformer object, so every stream that composes it reads and writes
         * the same atl field.
         */
        @JvmField
        val INSTANCE: FlowableTransformer<Result<BusMessage>, Boolean> = AtlTransformer()
    }
}
