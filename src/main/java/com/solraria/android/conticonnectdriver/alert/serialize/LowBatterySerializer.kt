/*
 * Turns a described Boolean flag into a LOW_BATTERY alert when the flag is true, carrying the
 * flag's recommendation, description and the tire identifier. A false flag yields Alert.NO_ALERT.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.DescribedValue

class LowBatterySerializer: MessageConverter<Alert, DescribedValue<Boolean>> {

    override fun convert(tireIdentifier: TireIdentifier, obj: DescribedValue<Boolean>): Alert {
        var alert = BaseAlertSerializer.convert(tireIdentifier, obj)
        alert.tireIdentifier = tireIdentifier

        if (obj.value){
            alert.alertType = AlertType.LOW_BATTERY
        }else{
            // A false flag drops the alert built above.
            return Alert.NO_ALERT
        }

        return alert
    }
}
