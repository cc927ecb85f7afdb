package com.solraria.android.conticonnectdriver.connection

import g.a.a0.i_2
import g.a.d_2

/**
 * Counterpart of ErrorFilter: drops error results and unwraps the value of each success.
 */
class ValueFilter<T> : g.a.h_2<Result<T>, T> {
    override fun a(stream: d_2<Result<T>>): d_2<T> = stream.E(ValuePredicate)
        .W { it.value }

    private object ValuePredicate : i_2<Result<*>> {
        override fun a(it: Result<*>): Boolean = !it.isError
    }

    companion object {
        @Volatile private var instance : ValueFilter<*>? = null

        /**
         * One shared instance serves every T. The cast is unchecked but holds because the filter
         * stores nothing typed.
         */
        fun <T> getOrCreate(): ValueFilter<T> = when (instance) {
            null -> {
                instance = ValueFilter<T>()
                instance as ValueFilter<T>
            }
            else -> instance as ValueFilter<T>
        }
    }
}
