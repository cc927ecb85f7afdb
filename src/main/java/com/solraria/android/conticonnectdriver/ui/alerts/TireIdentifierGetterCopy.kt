package com.solraria.android.conticonnectdriver.ui.alerts

import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity

/**
 * Reads the same property as TireIdentifierGetter.
 */
internal object TireIdentifierGetterCopy: kotlin.jvm.internal.PropertyReference1Impl(
        DeviceIdentity::class.java,
        "tireIdentifier",
        "getTireIdentifier()Lcom/solraria/android/conticonnectdriver/data/model/TireIdentifier;",
        0) {
    /**
     * A null or non-DeviceIdentity receiver makes the cast throw.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as DeviceIdentity).identifier
    }
}
