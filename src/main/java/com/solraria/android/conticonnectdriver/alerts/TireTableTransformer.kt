package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.google.common.collect.Table
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Transforms a map of tire identifiers to tire states into a Google Guava table so that the
 * consumer can read current data by position
 */
object TireTableTransformer : FlowableTransformer<AlertStore, Table<Int, Int, TireReading>> {
    /**
     * A fresh table is built for each AlertStore emission. The row key is the position's y and the
     * column key is its x.
     */
    override fun apply(upstream: Flowable<AlertStore>): Publisher<Table<Int, Int, TireReading>> = upstream
        .map(TireTableBuilder)
}
