package com.solraria.android.conticonnectdriver.callbacks

import com.solraria.android.conticonnectdriver.alert.TireIdentifier

/**
 * Converter from a value of one type to another type, for a given tire
 */
interface MessageConverter<out T : Any, in U> {
    /**
     * Conversion method
     */
    fun convert(tireIdentifier: TireIdentifier, value: U): T
}
