/*
 * Turns a described Boolean defect flag into a SENSOR_DEFECT alert when it is true, and into
 * Alert.NO_ALERT when it is false. This converter and the low battery converter both take
 * DescribedValue<Boolean>, so the value's class cannot tell them apart.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.DescribedValue

class SensorDefectSerializer : MessageConverter<Alert, DescribedValue<Boolean>> {
    override fun convert(tireIdentifier: TireIdentifier, obj: DescribedValue<Boolean>): Alert {
        var alert = BaseAlertSerializer.convert(tireIdentifier, obj)
        alert.tireIdentifier = tireIdentifier
        if (obj.value) {
            alert.alertType = AlertType.SENSOR_DEFECT
        } else {
            return Alert.NO_ALERT
        }

        return alert
    }
}
