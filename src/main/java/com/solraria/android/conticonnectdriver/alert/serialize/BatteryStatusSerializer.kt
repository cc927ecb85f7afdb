/*
 * Maps a sensor electrical fault to an alert. Only LOW_BATTERY yields a LOW_BATTERY alert carrying
 * the fault's text and the tire identifier, and every other fault value yields Alert.NO_ALERT.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.CtiTireSensorElectricalFault

class BatteryStatusSerializer: MessageConverter<Alert, CtiTireSensorElectricalFault> {
    override fun convert(tireIdentifier: TireIdentifier, obj: CtiTireSensorElectricalFault): Alert {
        // Each call gets a new Alert from BaseAlertSerializer, so setting its fields here affects
        // no other alert.
        var alert = BaseAlertSerializer.convert(tireIdentifier, obj)
        alert.tireIdentifier = tireIdentifier

        if (obj == CtiTireSensorElectricalFault.LOW_BATTERY){
            alert.alertType = AlertType.LOW_BATTERY
        }else{
            // On this path the alert built above is discarded.
            return Alert.NO_ALERT
        }

        return alert
    }
}
