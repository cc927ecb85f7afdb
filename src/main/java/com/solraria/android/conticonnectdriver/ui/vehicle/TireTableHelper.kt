/*
 * Turns a flat list of tire readings into a table keyed by each tire's Y then X position, and
 * formats a TTM id as upper-case hex for display.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import com.solraria.android.conticonnectdriver.alert.TireReading
import com.google.common.collect.HashBasedTable
import com.google.common.collect.Table
import java.util.Locale

object TireTableHelper {
    /**
     * Builds a table containing the tires
     */
    fun buildTireTable(tireList: List<TireReading>): Table<Int, Int, TireReading> {
        val result = HashBasedTable.create<Int, Int, TireReading>()

        for (reading: TireReading in tireList) {
            val location = reading
                .identifier
                .location

            // Readings without a location are dropped, and a later reading at the same position
            // replaces the earlier one, because put overwrites that cell.
            if (location != null) {
                result.put(location.getYPosition(),
                    location.getXPosition(),
                    reading)
            }
        }

        return result
    }

    fun formatTtmId(ttmId: Long): String {
        val ttmHexId = java.lang.Long.toHexString(ttmId)
            .uppercase(Locale.getDefault())

        // For example, 0x1234FFFF and -1 both give "SKIPPED", while 0x1A2B gives "ID\t1A2B".
        if (ttmHexId.endsWith("FFFF")) {
            return "SKIPPED"
        }

        return "ID\t$ttmHexId"
    }
}
