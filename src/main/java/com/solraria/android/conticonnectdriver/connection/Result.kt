/*
 * Holds either a bus value or an error; isError is fixed at construction and is true exactly when
 * error is non-null.
 */
package com.solraria.android.conticonnectdriver.connection

class Result<T> private constructor(val value: T?, val error: Throwable?) {

    val isError: Boolean = error != null

    companion object Factory {
        fun <T> success(value: T): Result<T> {
            return Result(value, null)
        }

        fun <T> error(error: Throwable): Result<T> {
            return Result(null, error)
        }
    }
}
