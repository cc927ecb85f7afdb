/*
 * Holds one per-module tire reading keyed by ttmId and turns it into six DbValue entries, all Long
 * values after the two encoded strings.
 */
package app.measure.proto

import conti.mqtt.payload.TelemetryRow
import com.google.protobuf.ByteString

/**
 * mileage and batteryLevel default to -1 instead of 0, so a row built without them emits -1 at
 * zero-based positions 4 and 5 rather than a plausible zero reading.
 */
data class TireCondition2Message(
    private val otp: String = "",
    private val ccuSerial: String = "",
    private val timestamp: Long = 0,
    private val ttmId: Long = 0,
    private val mileage: Long = -1,
    private val batteryLevel: Long = -1
) : TelemetryRow() {

    override fun getColumns(): List<DbValue> {
        return listOf(
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(otp)).build(),
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(ccuSerial)).build(),
            DbValue.newBuilder().setLongValue(timestamp).build(),
            DbValue.newBuilder().setLongValue(ttmId).build(),
            DbValue.newBuilder().setLongValue(mileage).build(),
            DbValue.newBuilder().setLongValue(batteryLevel).build(),
        )
    }
}
