package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireAlertGenerator
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Transforms the merged tire messages to a map of [Alert]s that describe tire sensors with no
 * recent data - if a tire sensor has not sent data for more than 15min an Alert is generated.
 */
internal object StaleTireAlertTransformer : FlowableTransformer<AlertStore, Map<TireIdentifier, Alert>> {
    override fun apply(upstream: Flowable<AlertStore>): Publisher<Map<TireIdentifier, Alert>> = upstream
        .map(MergedTireValuesExtractor)
        .map { mergedTireMessagesCollection ->
            val now = System.currentTimeMillis()
            // Every tire in one emission is judged against the same instant, and staleness is only
            // rechecked when a new AlertStore arrives. The limit is 15 * 60 * 1000 = 900,000 ms,
            // so a lastReceivedMillis exactly 900,000 ms old is not yet stale.
            mergedTireMessagesCollection.filter { isStaleAt(now, it) }
                .map { buildNoDataAlert(it.createTireReading().identifier) }
        }
        .map { noIncomingSensorDataAlerts -> mapAlertsByPosition(noIncomingSensorDataAlerts) }

    /**
     * If two alerts share a tire identifier, the later one replaces the earlier one. An empty list
     * gives an empty map.
     */
    private fun mapAlertsByPosition(alerts: List<Alert>): HashMap<TireIdentifier, Alert> {
        val alertsByPosition: HashMap<TireIdentifier, Alert> = HashMap()
        alerts.forEach { alertsByPosition[it.tireIdentifier] = it }
        return alertsByPosition
    }

    private fun buildNoDataAlert(tireIdentifier: TireIdentifier): Alert {
        return Alert(
            AlertType.NO_INCOMING_DATA,
            R.string.no_incoming_data_recommendation,
            R.string.no_incoming_data,
            tireIdentifier
        )
    }

    // A missing timestamp never counts as stale
    private fun isStaleAt(currentTimeMillis: Long, it: TireAlertGenerator) =
        currentTimeMillis - (it.lastReceivedMillis ?: currentTimeMillis) > 15 * 60 * 1_000L
}
