package app.vehicle.telemetry

/** [GpsLocation] GPS position reading. */
data class GpsLocation(
    val ccuSerial: String?,
    val latitude: Float?,
    val longitude: Float?,
    val altitude: Float?
)
