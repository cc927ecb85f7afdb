/*
 * Adapts a Kotlin lambda to RxJava's Function interface, with apply simply delegating to it.
 */
package com.solraria.android.conticonnectdriver.ui.alerts

import io.reactivex.functions.Function

internal class FunctionWrapper <T : Any, R> (private val function: (T) -> R) : Function<T, R> {
    override fun apply(t: T): R = function(t)
}
