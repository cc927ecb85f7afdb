package com.solraria.android.conticonnectdriver.connection

import g.a.a0.i_2
import g.a.d_2

/**
 * Keeps only the error results and turns each into its Throwable, so successful values never reach
 * the output.
 */
class ErrorFilter<T> : g.a.h_2<Result<T>, Throwable> {
    override fun a(stream: d_2<Result<T>>): d_2<Throwable> = stream.E(ErrorPredicate)
        .W(ErrorExtractor)

    private object ErrorPredicate : i_2<Result<*>> {
        override fun a(value: Result<*>): Boolean = value.isError
    }

    private object ErrorExtractor : g.a.a0.h_2<Result<*>, Throwable> {
        override fun apply(it: Result<*>): Throwable = it.error
    }

    companion object {
        @Volatile private var instance: ErrorFilter<*>? = null

        /**
         * A single instance serves every T. The unchecked cast holds because generics are erased
         * and the filter keeps no per-type state.
         */
        fun <T> getOrCreate(): ErrorFilter<T> = when (instance) {
            null -> {
                instance = ErrorFilter<T>()
                instance as ErrorFilter<T>
            }
            else -> instance as ErrorFilter<T>
        }
    }

}
