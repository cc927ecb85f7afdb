package app.vehicle.telemetry

/** [VehicleDistance] Total distance driven by a vehicle. */
data class VehicleDistance(val ccuSerial: String? = null, val totalVehicleDistance: Long? = null)
