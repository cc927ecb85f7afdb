/*
 * Wraps an operation's outcome as either a success value or an ApiError.
 */
package app.transport

import app.vehicle.telemetry.ApiError

sealed class Result<T> {
    data class Success<T>(val value: T) : Result<T>()

    data class Failure<T>(
        val error: ApiError
    ) : Result<T>()
}
