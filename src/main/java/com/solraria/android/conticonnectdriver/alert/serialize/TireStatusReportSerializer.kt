/*
 * Collects alerts for one tire from a tire condition by keying four of its fields by runtime class
 * and passing the map to serializeAll. A null condition yields an empty set. If two of these
 * fields ever had the same class, the later put would replace the earlier one in the map.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.TireCondition
import com.google.common.collect.Sets

class TireStatusReportSerializer(alertSerializer: Map<Any, MessageConverter<Alert, *>>) :
    AlertMapSerializer<TireCondition?>(alertSerializer) {
    override fun convert(tireIdentifier: TireIdentifier, tireCondition: TireCondition?): Set<Alert> {
        tireCondition?.let { tm ->
            val map = HashMap<Any, Any>()

            tm.ctiTireStatus.let {
                map[it.javaClass] = it
            }
            tm.ctiTireSensorElectricalFault.let {
                map[it.javaClass] = it
            }
            tm.tirePressureThresholdDetection.let {
                // If the registry maps the detection's class to the pressure converter, an
                // UNDER_PRESSURE value becomes one LOW_PRESSURE alert in the returned set.
                map[it.javaClass] = it
            }
            // The enable status serializer reads the status from the whole condition
            tm.ctiTireSensorEnableStatus.let {
                map[it.javaClass] = tm
            }

            return super.serializeAll(tireIdentifier, map)
        }

        return Sets.newHashSet()
    }
}
