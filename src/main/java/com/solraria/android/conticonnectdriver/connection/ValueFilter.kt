/*
 * Keeps only non-error results from a stream of results and emits the value each one carries, the
 * counterpart of ErrorFilter.
 */
package com.solraria.android.conticonnectdriver.connection

import io.reactivex.FlowableTransformer
import io.reactivex.functions.Predicate
import io.reactivex.Flowable

class ValueFilter<T> : FlowableTransformer<Result<T>, T> {
    override fun apply(stream: Flowable<Result<T>>): Flowable<T> = stream.filter(ValuePredicate)
        .map { it.value }

    private object ValuePredicate : Predicate<Result<*>> {
        override fun test(it: Result<*>): Boolean = !it.isError
    }

    companion object {
        @Volatile private var instance : ValueFilter<*>? = null

        /**
         * After the first call the same instance is returned for any T, since the transformer
         * keeps no per-type state.
         */
        fun <T> create(): ValueFilter<T> = when (instance) {
            null -> {
                instance = ValueFilter<T>()
                instance as ValueFilter<T>
            }
            else -> instance as ValueFilter<T>
        }
    }
}
