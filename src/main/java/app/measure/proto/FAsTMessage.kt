/*
 * Flattens one vehicle telemetry sample into a fixed sequence of DbValue entries for the
 * TelemetryRow base type. Every constructor field has a zero or false default, so a row can be
 * built from any subset of readings. getColumns reads the fields back in declaration order and
 * picks the builder setter that matches each field's Kotlin type.
 */
package app.measure.proto

import conti.mqtt.payload.TelemetryRow
import com.google.protobuf.ByteString

data class FAsTMessage(
    private val otp: String = "",
    private val ccuSerial: String = "",
    private val timestamp: Long = 0,
    private val vehicleWeight: Float = 0F,
    private val acceleratorPedalPosition: Long = 0,
    private val brakePedal: Boolean = false,
    private val clutchPedal: Boolean = false,
    private val currentFuelConsumption: Float = 0F,
    private val engineSpeed: Float = 0F,
    private val fuelLevel: Long = 0,
    private val totalVehicleDistance: Long = 0,
    private val vehicleSpeed: Float = 0F,
    private var accelerationX:Float = 0F,
    private var accelerationY:Float = 0F,
    private var accelerationZ:Float = 0F,
) : TelemetryRow() {
    /**
     * Produces 15 values with no names attached, so only the index identifies each reading. For
     * example, zero-based index 5 is brakePedal, and indexes 12 to 14 are the three acceleration
     * axes. Adding or reordering a constructor field without matching this list shifts every later
     * index.
     */
    override fun getColumns(): List<DbValue> {
        return listOf(
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(otp)).build(),
            DbValue.newBuilder().setStringValue(ByteString.copyFromUtf8(ccuSerial)).build(),
            DbValue.newBuilder().setLongValue(timestamp).build(),
            DbValue.newBuilder().setFloatValue(vehicleWeight).build(),
            DbValue.newBuilder().setLongValue(acceleratorPedalPosition).build(),
            DbValue.newBuilder().setBoolValue(brakePedal).build(),
            DbValue.newBuilder().setBoolValue(clutchPedal).build(),
            DbValue.newBuilder().setFloatValue(currentFuelConsumption).build(),
            DbValue.newBuilder().setFloatValue(engineSpeed).build(),
            DbValue.newBuilder().setLongValue(fuelLevel).build(),
            DbValue.newBuilder().setLongValue(totalVehicleDistance).build(),
            DbValue.newBuilder().setFloatValue(vehicleSpeed).build(),
            DbValue.newBuilder().setFloatValue(accelerationX).build(),
            DbValue.newBuilder().setFloatValue(accelerationY).build(),
            DbValue.newBuilder().setFloatValue(accelerationZ).build(),

            )
    }
}
