/*
 * For every AlertStore snapshot, builds a list of tire readings from the states in
 * statesByPosition, leaving out readings whose identifier is a truck tire.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireReading
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class TireListTransformer : FlowableTransformer<AlertStore, List<TireReading>> {
    /**
     * Each store yields exactly one list, which is empty when there are no states or only truck
     * tires. createTireReading still runs for truck tires before they are filtered out.
     */
    override fun apply(upstream: Flowable<AlertStore>): Publisher<List<TireReading>> = upstream
            .map { alertStore -> alertStore.statesByPosition }
            .map { states -> states.values }
            .flatMapSingle<List<TireReading>> { tires ->
                Flowable.fromIterable(tires)
                        .map { tire -> tire.createTireReading() }
                        .filter { t ->  !t.identifier.isTruck}
                        .toList()
            }

    companion object {
        @JvmField
        val INSTANCE: FlowableTransformer<AlertStore, List<TireReading>> = TireListTransformer()
    }
}
