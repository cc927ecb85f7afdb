package app.vehicle.telemetry

/** [TirePressureSensor] Tire sensor with its recommended pressure. */
data class TirePressureSensor(
    val position: String, val ttmId: String, val recommendedPressure: Double
)
