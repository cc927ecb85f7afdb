/*
 * Builds a new Guava table of current tire readings on every call, with yPosition as the row and
 * xPosition as the column, and TireTableTransformer emits it for each AlertStore. Tires without a
 * graphical position are left out. A later reading for a cell that is already filled replaces the
 * earlier one.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.google.common.collect.HashBasedTable
import com.google.common.collect.Table
import io.reactivex.functions.Function

object TireTableBuilder : Function<AlertStore, Table<Int, Int, TireReading>> {
    override fun apply(mergedTireMap: AlertStore): Table<Int, Int, TireReading> {
        val table: Table<Int, Int, TireReading> = HashBasedTable.create<Int, Int, TireReading>()
        mergedTireMap.states.entries.forEach {
            val sensorReading = it.value.createTireReading()
            val location = sensorReading.identifier.graphicalPosition
            location?.let { position ->
                table.put(
                    position.yPosition,
                    position.xPosition,
                    sensorReading
                )
            }
        }
        return table
    }
}
