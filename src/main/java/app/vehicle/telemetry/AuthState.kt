package app.vehicle.telemetry

/** [AuthState] Authentication state. */
enum class AuthState {
    /**
     * Reordering these constants changes their ordinals and compareTo results.
     */
    NOT_STARTED, NOT_AUTHENTICATED, AUTHENTICATED
}
