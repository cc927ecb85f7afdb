/*
 * Maps a pressure threshold detection to an alert type: under pressure to LOW_PRESSURE, extreme
 * under pressure to VERY_LOW_PRESSURE, and sensor error to SENSOR_DEFECT. Any other detection
 * value returns Alert.NO_ALERT from inside the when, skipping the final return.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.TirePressureThresholdDetection

class PressureSerializer: MessageConverter<Alert, TirePressureThresholdDetection> {
    override fun convert(tireIdentifier: TireIdentifier, obj: TirePressureThresholdDetection): Alert {
        var alert = BaseAlertSerializer.convert(tireIdentifier, obj)
        alert.tireIdentifier = tireIdentifier

        // For example, EXTREME_UNDER_PRESSURE returns an alert typed VERY_LOW_PRESSURE, with the
        // detection's own description and recommendation.
        when (obj) {
            TirePressureThresholdDetection.UNDER_PRESSURE -> alert.alertType = AlertType.LOW_PRESSURE
            TirePressureThresholdDetection.EXTREME_UNDER_PRESSURE -> alert.alertType = AlertType.VERY_LOW_PRESSURE
            TirePressureThresholdDetection.SENSOR_ERROR -> alert.alertType = AlertType.SENSOR_DEFECT
            else -> {
                return Alert.NO_ALERT
            }
        }

        return alert
    }
}
