/*
 * Lets a Kotlin lambda be used where an RxJava Function is expected, passing each input straight
 * through.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import io.reactivex.functions.Function

internal class FunctionAdapter(private val function: (Any) -> Any) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return function(t)
    }
}
