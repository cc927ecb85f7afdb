/*
 * Subclasses supply the column values; buildPayload packs them into a DbRow stamped with the
 * wall-clock milliseconds at build time.
 */
package conti.mqtt.payload

import app.measure.proto.DbRow
import app.measure.proto.DbValue

abstract class TelemetryRow {
    protected abstract fun getColumns(): List<DbValue>

    fun buildPayload(): DbRow {
        return DbRow.newBuilder()
            .addAllColumns(getColumns())
            .setTimestamp(System.currentTimeMillis())
            .build()
    }
}
