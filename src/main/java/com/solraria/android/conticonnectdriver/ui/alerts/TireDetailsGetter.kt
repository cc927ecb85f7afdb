/*
 * Acts as a one-argument property reference to Alert's tireIdentifier; get casts its receiver to
 * Alert, so any other receiver throws ClassCastException.
 */
package com.solraria.android.conticonnectdriver.ui.alerts

import com.solraria.android.conticonnectdriver.alert.Alert

internal object TireDetailsGetter: kotlin.jvm.internal.PropertyReference1Impl(
        Alert::class.java,
        "tireIdentifier",
        "getTireIdentifier()Lcom/solraria/android/conticonnectdriver/data/model/TireIdentifier;",
        0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Alert).tireIdentifier
    }
}
