/*
 * Collects alerts for one tire from a TtmData snapshot by putting five of its fields into a map
 * and handing that map to serializeAll. The alarm/warning, the sensor type and the state are keyed
 * by their runtime class, and the two flags are keyed by fixed names. A null snapshot yields an
 * empty set.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.TtmData
import com.google.common.collect.Sets

class TireStatusAggregateSerializer(alertSerializer: Map<Any, MessageConverter<Alert, *>>) :
    AlertMapSerializer<TtmData?>(alertSerializer) {
    override fun convert(tireIdentifier: TireIdentifier, data: TtmData?): Set<Alert> {
        data?.let {ttmData ->
            val map = HashMap<Any, Any>()
            ttmData.alarmAndWarning.let {
                // The key must equal a class object the registry holds, or serializeAll skips this
                // value without any error.
                map[it.javaClass] = it
            }
            // Flag values share one class, so they are keyed by name
            ttmData.batteryFlagStatus.let {
                map["BATTERY_FLAG_IDENTIFIER"] = it
            }
            ttmData.ttmDefectiveStatus.let {
                map["TTM_DEFECTIVE_IDENTIFIER"] = it
            }
            ttmData.tireSensorType.let {
                map[it.javaClass] = it
            }
            ttmData.state.let {
                map[it.javaClass] = it
            }

            // Only fields whose key has a registered converter contribute, so the result can hold
            // fewer than five alerts.
            return super.serializeAll(tireIdentifier, map)
        }

        return Sets.newHashSet()
    }
}
