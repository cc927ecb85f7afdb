package app.net

import android.content.Context
import app.net.ssl.TelematicsClient
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.AuthState
import app.vehicle.telemetry.Form
import app.vehicle.telemetry.GpsLocation
import app.vehicle.telemetry.ProvidersModule
import app.vehicle.telemetry.TireDetail
import app.vehicle.telemetry.VehicleInfo
import app.vehicle.telemetry.VehicleStatusMessage
import app.vehicle.telemetry.ViewHolderHost

/**
 * Callback-based API: results and failures arrive through the onSuccess and onError lambdas rather
 * than as return values.
 */
interface Transport {
    fun isReady(): Boolean
    fun hasSession(): Boolean
    /**
     * Nullable, so callers must handle the case where no session exists.
     */
    fun getSession(): AuthState?
    fun initialize(context: Context)
    fun checkStatus(onSuccess: (Boolean) -> Unit, onError: (ApiError) -> Unit)
    fun authenticate(password: String, onSuccess: () -> Unit, onError: (ApiError) -> Unit)
    fun syncItems(items: List<ViewHolderHost>, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)
    fun loadHistory(vin: String, onSuccess: (List<VehicleInfo>) -> Unit, onError: (ApiError) -> Unit)
    fun startTransfer(request: ProvidersModule, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)
    fun transferFile(file: VehicleStatusMessage, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)
    fun uploadBatch(items: List<TireDetail>, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)
    fun dispatch(form: Form, onSuccess: () -> Unit, onError: (ApiError) -> Unit)
    fun sendMessage(message: GpsLocation, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit)

    /**
     * DEFAULT is created once, on first access to the companion, and the same instance is shared
     * by all callers.
     */
    companion object {
        /** The default [Transport] implementation. */
        @JvmStatic
        val DEFAULT: Transport = TelematicsClient()
    }
}
