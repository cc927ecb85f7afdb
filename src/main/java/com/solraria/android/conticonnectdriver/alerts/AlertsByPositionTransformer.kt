package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.google.common.collect.g0
import com.google.common.collect.s
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class AlertsByPositionTransformer : FlowableTransformer<AlertStore, g0<TireIdentifier, Alert>> {
    /**
     * Each store gives one result keyed by tire identifier, holding every alert of every tire
     * state. The collectInto start value is created anew per store, so alerts of earlier stores
     * never carry over.
     */
    override fun apply(upstream: Flowable<AlertStore>): Publisher<g0<TireIdentifier, Alert>> = upstream
            .map { it.statesByPosition }
            .flatMapSingle<g0<TireIdentifier, Alert>> { states ->
                Flowable.fromIterable(states.values)
                        .map { it.evaluateAlerts() }
                        .flatMap { Flowable.fromIterable(it) }
                        .collectInto(
                                s.E<TireIdentifier, Alert>(),
                                { map, alert -> map.j(alert.tireIdentifier, alert) }
                        )
            }

    companion object {
        @JvmField
        val INSTANCE: FlowableTransformer<AlertStore, g0<TireIdentifier, Alert>> = AlertsByPositionTransformer()
    }
}
