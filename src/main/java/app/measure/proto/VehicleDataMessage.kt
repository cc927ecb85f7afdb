/*
 * Packs one totalVehicleDistance reading, the two identifying strings and a timestamp into four
 * DbValue entries, emitted in constructor order.
 */
package app.measure.proto

import conti.mqtt.payload.TelemetryRow
import com.google.protobuf.ByteString

/**
 * 车身数据
 */
data class VehicleDataMessage(
    private val otp: String = "",
    private val ccuSerial: String = "",
    private val timestamp: Long = 0,
    private val totalVehicleDistance: Long = 0,
): TelemetryRow() {

    /**
     * The distance stays a Long at index 3 here, whereas the same reading sits at index 10 in
     * FAsTMessage's column list.
     */
    override fun getColumns(): List<DbValue> {
        return listOf(
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(otp)).build(),
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(ccuSerial)).build(),
            DbValue.newBuilder().setLongValue(timestamp).build(),
            DbValue.newBuilder().setLongValue(totalVehicleDistance).build()
        )
    }
}
