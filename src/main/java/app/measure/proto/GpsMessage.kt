/*
 * Carries one position fix with its two identifying strings and a timestamp, and emits them
 * through getColumns as six DbValue entries in constructor order.
 */
package app.measure.proto

import conti.mqtt.payload.TelemetryRow
import com.google.protobuf.ByteString

data class GpsMessage(
    private val otp: String = "",
    private val ccuSerial: String = "",
    private val timestamp: Long = 0,
    private val latitude: Float = 0F,
    private val longitude: Float = 0F,
    private val altitude: Float = 0F
) : TelemetryRow() {
    /**
     * The strings are UTF-8 encoded into ByteString. The coordinates stay Float, so latitude,
     * longitude and altitude each keep only single precision, roughly seven significant digits.
     */
    override fun getColumns(): List<DbValue> {
        return listOf(
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(otp)).build(),
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(ccuSerial)).build(),
            DbValue.newBuilder().setLongValue(timestamp).build(),
            DbValue.newBuilder().setFloatValue(latitude).build(),
            DbValue.newBuilder().setFloatValue(longitude).build(),
            DbValue.newBuilder().setFloatValue(altitude).build()
        )
    }
}
