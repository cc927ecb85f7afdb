package app.vehicle.telemetry

/** [Form] Vehicle configuration as the driver confirmed it. */
data class Form(
    val ccuId: String,
    val vehicleId: String,
    val axlesNumber: Int,
    val ttmNumber: Int,
    val lowPressureThreshold: Int,
    val veryLowPressureThreshold: Int,
    val highTemperatureThreshold: Int,
    val sensors: List<TirePressureSensor>
)
