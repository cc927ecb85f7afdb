/*
 * Turns a stream of results into a stream of only their errors: non-error results are dropped, and
 * each error result yields its throwable.
 */
package com.solraria.android.conticonnectdriver.connection

import io.reactivex.FlowableTransformer
import io.reactivex.functions.Predicate
import io.reactivex.Flowable

class ErrorFilter<T> : FlowableTransformer<Result<T>, Throwable> {
    override fun apply(stream: Flowable<Result<T>>): Flowable<Throwable> = stream.filter(ErrorPredicate)
        .map(ErrorExtractor)

    private object ErrorPredicate : Predicate<Result<*>> {
        override fun test(value: Result<*>): Boolean = value.isError
    }

    private object ErrorExtractor : io.reactivex.functions.Function<Result<*>, Throwable> {
        /**
         * Runs only on items that passed ErrorPredicate, which the non-null assertion relies on.
         */
        override fun apply(it: Result<*>): Throwable = it.error!!
    }

    companion object {
        @Volatile private var instance: ErrorFilter<*>? = null

        /**
         * Returns one shared instance for every T; the class holds no fields, so the unchecked
         * cast does not change behavior.
         */
        fun <T> create(): ErrorFilter<T> = when (instance) {
            null -> {
                instance = ErrorFilter<T>()
                instance as ErrorFilter<T>
            }
            else -> instance as ErrorFilter<T>
        }
    }

}
