/*
 * Turns a map of status values into a set of alerts. It looks up a converter for each key in the
 * registry given at construction, where a key is either a class object or a name string.
 * Subclasses build the map from one report and call serializeAll from their convert.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter

abstract class AlertMapSerializer<S>(private val serializers: Map<Any, MessageConverter<Alert, *>>): MessageConverter<Set<Alert>, S> {

    private fun <T> findSerializer(obj: Any): MessageConverter<Alert, T>? {
        // Returns null when no converter is registered under the key, so serializeAll skips that
        // entry.
        return serializers[obj] as MessageConverter<Alert, T>?
    }

    fun serializeAll(identifier: TireIdentifier, map: Map<Any, Any?>): Set<Alert> {
        val alerts = mutableSetOf<Alert>()

        map.entries.forEach { entry ->
            val key = entry.key
            val value = entry.value

            // Null values are skipped. Every converter result is added, including Alert.NO_ALERT,
            // and results that are equal collapse into one set entry.
            if (key!=null && value != null) {
                val serializer = findSerializer<Any>(key)
                serializer?.let {
                    val alert = serializer.convert(identifier, value)
                    alerts.add(alert)
                }
            }
        }

        return alerts
    }
}
