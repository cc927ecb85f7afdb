/*
 * Maps a tire alarm or warning to an alert type: under-inflation warning to LOW_PRESSURE,
 * under-inflation alarm to VERY_LOW_PRESSURE, tire leak alarm to FAST_PRESSURE_LOSS, and mute to
 * SENSOR_MUTE. Any other value gives Alert.NO_ALERT.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning

class WarningTypeSerializer: MessageConverter<Alert, TireAlarmAndWarning> {

    override fun convert(tireIdentifier: TireIdentifier, obj: TireAlarmAndWarning): Alert {
        var alert = BaseAlertSerializer.convert(tireIdentifier, obj)
        alert.tireIdentifier = tireIdentifier

        alert.alertType = when (obj){
            TireAlarmAndWarning.UNDER_INFLATION_WARNING -> AlertType.LOW_PRESSURE
            TireAlarmAndWarning.UNDER_INFLATION_ALARM -> AlertType.VERY_LOW_PRESSURE
            TireAlarmAndWarning.TIRE_LEAK_ALARM -> AlertType.FAST_PRESSURE_LOSS
            TireAlarmAndWarning.TTM_MUTE -> AlertType.SENSOR_MUTE
            else -> {
                // Returning here leaves the when without a value, so alertType is not assigned on
                // this path and the built alert is dropped.
                return Alert.NO_ALERT
            }
        }

        return alert
    }
}
