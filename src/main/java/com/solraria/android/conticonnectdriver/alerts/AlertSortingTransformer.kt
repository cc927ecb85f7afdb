/*
 * Reorders a stream of alerts by their alert type's level, with the highest level first.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.alert.Alert
import com.google.common.collect.Ordering
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class AlertSortingTransformer : ObservableTransformer<Alert, Alert> {
    override fun apply(upstream: Observable<Alert>): ObservableSource<Alert> {
        // sorted holds every alert until upstream completes, so an endless stream emits nothing.
        // The reversed natural order turns levels 1, 3, 2 into 3, 2, 1.
        return upstream.sorted { t1, t2 ->
            Ordering.natural<Comparable<*>>().reverse<Comparable<*>>().compare(t1.alertType.level, t2.alertType.level)
        }
    }

    companion object {
        @JvmField
        val INSTANCE: ObservableTransformer<Alert, Alert> = AlertSortingTransformer()
    }
}
