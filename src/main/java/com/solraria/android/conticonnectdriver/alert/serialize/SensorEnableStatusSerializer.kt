/*
 * Reads the sensor enable status out of a whole tire condition and maps it.
 * NO_TTM_DATA_SINCE_POWER_ON gives MISSING_SENSOR_SIGNAL, TTM_MUTE gives SENSOR_MUTE, and any
 * other status gives Alert.NO_ALERT. Because it takes the whole condition, the caller must store
 * the condition itself under the status's class key.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.TireCondition
import com.solraria.android.cpcsdk.model.TtmDataStatus

class SensorEnableStatusSerializer: MessageConverter<Alert, TireCondition> {
    override fun convert(tireIdentifier: TireIdentifier, obj: TireCondition): Alert {
        val ctiTireSensorEnableStatus = obj.ctiTireSensorEnableStatus

        // The alert text comes from the enable status, not from the condition passed in.
        var alert = BaseAlertSerializer.convert(tireIdentifier, ctiTireSensorEnableStatus)
        alert.tireIdentifier = tireIdentifier

        when (ctiTireSensorEnableStatus) {
            TtmDataStatus.NO_TTM_DATA_SINCE_POWER_ON -> alert.alertType = AlertType.MISSING_SENSOR_SIGNAL
            TtmDataStatus.TTM_MUTE -> alert.alertType = AlertType.SENSOR_MUTE
            else -> {
                return Alert.NO_ALERT
            }
        }
        return alert
    }
}
