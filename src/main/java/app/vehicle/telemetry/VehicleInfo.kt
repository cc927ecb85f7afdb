package app.vehicle.telemetry

/** [VehicleInfo] Vehicle identification data. */
data class VehicleInfo(val vehicleId: String, val lpn: String, val cvid: String, val ccuConfigured: Boolean)
