/*
 * Raises a MISSING_SENSOR_SIGNAL alert only when the sensor state is NO_TTM_DATA_SINCE_POWER_ON,
 * and every other state returns Alert.NO_ALERT.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.TtmState

class SensorDataSerializer: MessageConverter<Alert, TtmState> {
    override fun convert(tireIdentifier: TireIdentifier, obj: TtmState): Alert {
        // The alert text comes from the state value itself. The tire identifier is set before the
        // state is checked, but non-matching states discard this alert anyway.
        var alert = BaseAlertSerializer.convert(tireIdentifier, obj)
        alert.tireIdentifier = tireIdentifier

        when (obj) {
            TtmState.NO_TTM_DATA_SINCE_POWER_ON -> alert.alertType = AlertType.MISSING_SENSOR_SIGNAL
            else -> {
                return Alert.NO_ALERT
            }
        }

        return alert
    }
}
