package app.vehicle.telemetry

/** [VehicleStatusMessage] Vehicle status readings. */
data class VehicleStatusMessage(
    var ccuSerial: String? = null,
    var vehicleWeight: Float? = null,
    var acceleratorPedalPosition: Int? = null,
    var brakePedal: Boolean? = null,
    var clutchPedal: Boolean? = null,
    var currentFuelConsumption: Float? = null,
    var engineSpeed: Float? = null,
    var fuelLevel: Int? = null,
    var totalVehicleDistance: Long? = null,
    var vehicleSpeed: Float? = null,
    var accelerationX: Float? = null,
    var accelerationY: Float? = null,
    var accelerationZ: Float? = null
)
