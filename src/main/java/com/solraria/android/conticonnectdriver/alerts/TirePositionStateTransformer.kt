/*
 * Maps each AlertStore to a map from tire identifier to TirePosition, based on the tires' grid
 * positions. Readings go into a table keyed by y row and x column, and the columns are then walked
 * from lowest to highest, each occupied column becoming the next axle. Side comes from comparing
 * each row with the midpoint of the column's outermost rows. Tires with no graphical position, or
 * in a column with an odd tire count, get no entry.
 */
package com.solraria.android.conticonnectdriver.alerts

import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TirePosition
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.google.common.collect.HashBasedTable
import com.google.common.collect.Table
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher
import java.util.Collections

object TirePositionStateTransformer : FlowableTransformer<AlertStore, Map<TireIdentifier, TirePosition>> {
    override fun apply(upstream: Flowable<AlertStore>): Publisher<Map<TireIdentifier, TirePosition>> {
        return upstream
            .map { mergedTireMap ->
                val states = HashMap<TireIdentifier, TirePosition>()
                val multiTable = HashBasedTable.create<Int, Int, TireReading>()
                // Table.put replaces any reading already in the same cell, so when two tires share
                // a cell only the one iterated last is kept.
                collectReadings(mergedTireMap, multiTable)
                computeStatesIfNeeded(multiTable, states)
                states
            }
    }

    private fun collectReadings(
        mergedTireMap: AlertStore,
        multiTable: Table<Int, Int, TireReading>
    ) {
        mergedTireMap.states.entries.forEach {
            val sensorReading = it.value.createTireReading()
            val location = sensorReading.identifier.graphicalPosition
            location?.let { position ->
                multiTable.put(
                    position.yPosition,
                    position.xPosition,
                    sensorReading
                )
            }
        }
    }

    private fun computeStatesIfNeeded(
        multiTable: Table<Int, Int, TireReading>,
        states: HashMap<TireIdentifier, TirePosition>
    ) {
        // Collections.min and max throw on an empty collection, so an AlertStore with no placed
        // tires gives an empty map instead.
        if (multiTable.isEmpty) return

        val minCol = Collections.min(multiTable.columnKeySet())
        val maxCol = Collections.max(multiTable.columnKeySet())

        var columnNo = 0 // Robust for missing or misplaced tire
        // positions inside single series. For example:
        // Columns missing in the beginning or
        // columns missing in the middle
        for (col in minCol..maxCol) {
            val currentColumn = multiTable.column(col)
            val totalTiresInColumn = currentColumn.size

            // Only occupied columns advance the axle count: with tires in columns 1, 3 and 4 and
            // column 2 empty, they become axles 1, 2 and 3.
            if (totalTiresInColumn > 0) {
                columnNo++
            } else {
                continue  // This skips wheels not configured
            }

            // An odd-sized column has already taken its axle number, so later axles keep their
            // numbers while this column's tires stay out of the map.
            if (totalTiresInColumn % 2 != 0) continue

            // The midpoint lies halfway between the outermost rows: rows 0 to 3 give 1.5, so rows
            // 0-1 are LEFT and rows 2-3 are RIGHT.
            val minRow = Collections.min(multiTable.column(col).keys)
            val maxRow = Collections.max(multiTable.column(col).keys)
            // The outermost positions (both sides) are outside, the ones between them inside
            val vertMidPoint = (minRow + maxRow) / 2f

            // Empty rows between occupied ones are skipped, and only the outermost occupied rows
            // set the midpoint: rows 0, 1, 4 and 5 give 2.5, so 0 and 1 are LEFT.
            for (row in minRow..maxRow) {
                val tire = multiTable.get(row, col) ?: continue

                val side = classifySide(row, vertMidPoint)
                val dimension =
                    classifyDimension(totalTiresInColumn, row, minRow, maxRow)

                val tireIdentifier = tire.identifier
                states[tireIdentifier] =
                    TirePosition(
                        axle = columnNo,
                        side = side,
                        dimension = dimension
                    )
            }
        }
    }

    private fun classifyDimension(
        totalTiresInColumn: Int,
        row: Int,
        minRow: Int?,
        maxRow: Int?
    ): TirePosition.Dimension {
        // Two tires form a single pair with no inside or outside. With four tires in rows 0 to 3,
        // rows 0 and 3 are OUTSIDE and rows 1 and 2 are INSIDE.
        return if (totalTiresInColumn == 2)
            TirePosition.Dimension.NONE else {
            if (row == minRow || row == maxRow)
                TirePosition.Dimension.OUTSIDE else TirePosition.Dimension.INSIDE
        }
    }

    private fun classifySide(
        row: Int,
        vertMidPoint: Float
    ): TirePosition.Side = if (row < vertMidPoint)
        /**
         * A row that falls exactly on the midpoint is RIGHT.
         */
        TirePosition.Side.LEFT else TirePosition.Side.RIGHT
}
