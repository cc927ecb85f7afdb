/*
 * Callback-based contract for backend access. In ContiConnectClient, each path through a method
 * calls onResult once, with either Result.Success or Result.Failure carrying an ApiError.
 */
package app.conti.client

import app.transport.MqttConfiguration
import app.transport.Result
import app.vehicle.telemetry.Form
import app.vehicle.telemetry.VehicleInfo

interface ContiGateway {
    fun fetchMqttConfig(oneTimePassword: String, onResult: (Result<MqttConfiguration>) -> Unit)
    fun signCertificate(certificateSigningRequest: String, onResult: (Result<String>) -> Unit)
    fun updateVehicle(vehicleConfig: Form, onResult: (Result<Unit>) -> Unit)
    fun getVehicles(ccuId: String, onResult: (Result<List<VehicleInfo>>) -> Unit)
}
