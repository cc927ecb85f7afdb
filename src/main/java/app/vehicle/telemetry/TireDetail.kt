package app.vehicle.telemetry

/** [TireDetail] Tire condition reading. */
data class TireDetail(
    val ccuSerial: String?,
    val ttmId: Long?,
    val tirePressure: Float?,
    val tireTemperature: Float?,
    val ttmEnableStatus: Long?,
    val tireStatus: Long?,
    val ttmElectricalFault: Long?,
    val tireLeakageRate: Float?,
    val tirePressureThresholdDetect: Long?,
    val rssi1: Long?,
    val rssi2: Long?,
    val rssi3: Long?,
    val rssi4: Long?,
    val rssi5: Long?,
    val rssi6: Long?,
    val secondsSinceLastUpdate: Long
)
