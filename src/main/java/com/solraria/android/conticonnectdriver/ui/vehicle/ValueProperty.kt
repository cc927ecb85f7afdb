/*
 * Provides a reflective property reference to Result's value. Its get casts the receiver to
 * Result, throwing ClassCastException for anything else, and returns the value; INSTANCE is the
 * shared object.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import com.solraria.android.conticonnectdriver.connection.Result
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1

internal class ValueProperty : PropertyReference1Impl(Result::class.java, "value", "getValue()Ljava/lang/Object;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Result<*>).value
    }

    companion object {
        @JvmField
        val INSTANCE: KProperty1<*, *> = ValueProperty()
    }
}
