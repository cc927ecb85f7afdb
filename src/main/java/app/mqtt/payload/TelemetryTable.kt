/*
 * Each constant pairs a topic name with the columns its rows carry, mostly cut from PayloadColumn
 * as a contiguous inclusive range by range(). VEHICLE_DATA and VEHICLE_DISTANCE publish to the
 * same topic with different column lists.
 */
package app.mqtt.payload

import conti.mqtt.payload.PayloadColumn
import conti.mqtt.payload.PayloadColumn.*

/**
 * A table of the backend that telemetry rows go to: its MQTT topic under the backend's prefix, and
 * the columns, in PayloadColumn's order, that each of its rows carries. The tire rows carry no hit
 * rate (shr), and the distance rows only the distance of the vehicle data.
 */
enum class TelemetryTable(val topic: String, val columns: List<PayloadColumn>) {
    GPS("gps", range(GPS_OTP, GPS_ALTITUDE)),
    TIRE_CONDITION("tire_condition", range(TIRE_CONDITION_OTP, TIRE_CONDITION_SECONDS_SINCE_LAST_UPDATE) - TIRE_CONDITION_TTM_HITRATE),
    TIRE_CONDITION_2("tire_condition_2", range(TIRE_CONDITION_2_OTP, TIRE_CONDITION_2_BATTERY_LEVEL)),
    VEHICLE_DATA("vehicle_data", range(VEHICLE_DATA_OTP, VEHICLE_DATA_ACCELERATION_Z)),
    VEHICLE_DISTANCE("vehicle_data", listOf(VEHICLE_DATA_OTP, VEHICLE_DATA_CCU_SERIAL_NUMBER, VEHICLE_DATA_TIMESTAMP, VEHICLE_DATA_TOTAL_DISTANCE))
}

/**
 * Both ends are included, hence last.ordinal + 1 for subList's exclusive end; for example ordinals
 * 4 to 9 give six columns. first must come before last in PayloadColumn's declaration order.
 */
private fun range(first: PayloadColumn, last: PayloadColumn): List<PayloadColumn> =
    PayloadColumn.values().toList().subList(first.ordinal, last.ordinal + 1)
