/*
 * Declares the callback-based telematics API: session state checks, one-time setup with a Context,
 * connecting, password authentication, and the uploads and loads that each report through a
 * success callback or an ApiError callback. The companion object implements the interface itself,
 * so callers can use it directly or through DEFAULT.
 */
package app.net

import android.content.Context
import app.net.ssl.TelematicsClient
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.AuthState
import app.vehicle.telemetry.Form
import app.vehicle.telemetry.GpsLocation
import app.vehicle.telemetry.TireBatteryStatus
import app.vehicle.telemetry.TireDetail
import app.vehicle.telemetry.VehicleInfo
import app.vehicle.telemetry.VehicleStatusMessage
import app.vehicle.telemetry.VehicleDistance

interface Transport {
    val isReady: Boolean
    fun hasSession(): Boolean
    val session: AuthState?
    fun initialize(context: Context)
    fun connect(onReady: (Boolean) -> Unit, onError: (ApiError) -> Unit)
    fun authenticate(password: String, successCallback: () -> Unit, errorCallback: (ApiError) -> Unit)
    fun uploadTc2(items: List<TireBatteryStatus>, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)
    fun loadHistory(ccuId: String, onSuccess: (List<VehicleInfo>) -> Unit, onError: (ApiError) -> Unit)
    fun uploadVehicleDistance(request: VehicleDistance, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)
    fun uploadFastMessage(message: VehicleStatusMessage, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)
    fun uploadTireConditions(items: List<TireDetail>, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)
    fun updateVehicle(form: Form, onSuccess: () -> Unit, onError: (ApiError) -> Unit)
    /**
     * Both callbacks default to no-ops, so callers may send a location without handling the
     * result.
     */
    fun uploadLocation(message: GpsLocation, onSuccess: (Long) -> Unit = {}, onError: (ApiError) -> Unit = {})
    fun closeSession(): Boolean
    fun logout()

    /**
     * Every member is delegated to one TelematicsClient created when the companion is initialized,
     * so all users of DEFAULT share that client's state.
     */
    companion object : Transport by TelematicsClient() {
        /** The default [Transport] implementation. */
        @JvmStatic
        val DEFAULT: Transport = this
    }
}
