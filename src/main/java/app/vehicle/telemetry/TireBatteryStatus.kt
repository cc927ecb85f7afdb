package app.vehicle.telemetry

/** [TireBatteryStatus] Tire module mileage and battery level. */
data class TireBatteryStatus(
    val ccuSerial: String?, val ttmId: Long?, val mileage: Int?, val batteryLevel: Int?
)
