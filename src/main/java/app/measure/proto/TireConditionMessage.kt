/*
 * Captures a full tire-module status sample and serializes it for the TelemetryRow base type as a
 * flat list of 19 DbValue entries. Every constructor field defaults to zero, so callers can omit
 * any reading. getColumns reads the fields back in exactly their declaration order and picks the
 * float or long setter by each field's type.
 */
package app.measure.proto

import conti.mqtt.payload.TelemetryRow
import com.google.protobuf.ByteString

data class TireConditionMessage(
    private val otp: String = "",
    private val ccuSerial: String = "",
    private val timestamp: Long = 0,
    private val ttmId: Long = 0,
    private val tirePressure: Float = 0F,
    private val tireTemperature: Float = 0F,
    private val ttmEnableStatus: Long = 0,
    private val tireStatus: Long = 0,
    private val ttmElectricalFault: Long = 0,
    private val tireLeakageRate: Float = 0F,
    private val tirePressureThresholdDetect: Long = 0,
    private val rssi1: Long = 0,
    private val rssi2: Long = 0,
    private val rssi3: Long = 0,
    private val rssi4: Long = 0,
    private val rssi5: Long = 0,
    private val rssi6: Long = 0,
    private val connectionError: Long = 0,
    private val secondsSinceLastUpdate: Long = 0
) : TelemetryRow() {

    /**
     * Position is the only link between a value and its meaning. Zero-based 4, 5 and 9 are the
     * three floats (pressure, temperature and leakage rate), 11 to 16 are rssi1 to rssi6, and 18
     * is secondsSinceLastUpdate. A reordered entry still builds but lands under the wrong index.
     */
    override fun getColumns(): List<DbValue> {
        return listOf(
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(otp)).build(),
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(ccuSerial)).build(),
            DbValue.newBuilder().setLongValue(timestamp).build(),
            DbValue.newBuilder().setLongValue(ttmId).build(),
            DbValue.newBuilder().setFloatValue(tirePressure).build(),
            DbValue.newBuilder().setFloatValue(tireTemperature).build(),
            DbValue.newBuilder().setLongValue(ttmEnableStatus).build(),
            DbValue.newBuilder().setLongValue(tireStatus).build(),
            DbValue.newBuilder().setLongValue(ttmElectricalFault).build(),
            DbValue.newBuilder().setFloatValue(tireLeakageRate).build(),
            DbValue.newBuilder().setLongValue(tirePressureThresholdDetect).build(),
            DbValue.newBuilder().setLongValue(rssi1).build(),
            DbValue.newBuilder().setLongValue(rssi2).build(),
            DbValue.newBuilder().setLongValue(rssi3).build(),
            DbValue.newBuilder().setLongValue(rssi4).build(),
            DbValue.newBuilder().setLongValue(rssi5).build(),
            DbValue.newBuilder().setLongValue(rssi6).build(),
            DbValue.newBuilder().setLongValue(connectionError).build(),
            DbValue.newBuilder().setLongValue(secondsSinceLastUpdate).build()
        )
    }

}
