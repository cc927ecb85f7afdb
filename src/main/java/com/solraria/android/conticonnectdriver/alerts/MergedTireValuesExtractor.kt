/*
 * Gives an AlertStore's tire alert generators, keyed by position, as a plain collection that
 * RxJava map steps such as StaleTireAlertTransformer use as input.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireAlertGenerator
import io.reactivex.functions.Function

/**
 * Extracts the merged [TireAlertGenerator]s of an [AlertStore] as a collection.
 */
internal object MergedTireValuesExtractor : Function<AlertStore, Collection<TireAlertGenerator>> {
    override fun apply(alertStore: AlertStore): Collection<TireAlertGenerator> {
        return alertStore.statesByPosition.values
    }
}
