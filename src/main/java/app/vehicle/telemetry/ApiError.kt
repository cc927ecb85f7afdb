/*
 * Sealed hierarchy of connection states and error kinds, so a `when` over ApiError is exhaustive;
 * data-free states are singletons.
 */
package app.vehicle.telemetry

/** [ApiError] type describes error and connection states. */
sealed class ApiError {
    data class CertificateException(val message: String = "") : ApiError()
    object Offline : ApiError()
    object Disconnected : ApiError()
    object Connecting : ApiError()
    object Online : ApiError()
    data class UnknownError(val message: String = "") : ApiError()
    data class HttpError(val code: Int = 0, val message: String = "") : ApiError()
    /**
     * Default timeInMillis is 60 × 60 × 1000 = 3,600,000 ms, one hour.
     */
    data class MuteOrSleepError(val timeInMillis: Long = 60 * 60 * 1000L, val type: String = "") :
        ApiError()
}
