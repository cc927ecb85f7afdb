/*
 * Groups the alerts evaluated from each AlertStore by tire identifier. For every store emitted,
 * each state in statesByPosition evaluates its alerts. The alerts are flattened and collected into
 * a HashMultimap keyed by each alert's tire identifier, and one map is emitted per store.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.google.common.collect.HashMultimap
import com.google.common.collect.Multimap
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class AlertsByPositionTransformer : FlowableTransformer<AlertStore, Multimap<TireIdentifier, Alert>> {
    /**
     * A new multimap is created inside the lambda for each store, so maps from successive stores
     * do not share entries. A store with no states yields an empty map. Being a HashMultimap, it
     * keeps equal alerts for the same tire only once.
     */
    override fun apply(upstream: Flowable<AlertStore>): Publisher<Multimap<TireIdentifier, Alert>> = upstream
            .map { it.statesByPosition }
            .flatMapSingle<Multimap<TireIdentifier, Alert>> { states ->
                Flowable.fromIterable(states.values)
                        .map { it.evaluateAlerts() }
                        .flatMap { Flowable.fromIterable(it) }
                        .collectInto(
                                HashMultimap.create<TireIdentifier, Alert>(),
                                { map, alert -> map.put(alert.tireIdentifier, alert) }
                        )
            }

    companion object {
        @JvmField
        val INSTANCE: FlowableTransformer<AlertStore, Multimap<TireIdentifier, Alert>> = AlertsByPositionTransformer()
    }
}
