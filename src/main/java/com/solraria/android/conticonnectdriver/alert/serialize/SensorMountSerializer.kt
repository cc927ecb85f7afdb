/*
 * Maps a sensor position status to an alert. A loose sensor and a turned sensor both give
 * LOOSE_FLIPPED_SENSOR, with the status's text and the tire identifier, and every other position
 * status gives Alert.NO_ALERT.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.TtmPositionStatus

class SensorMountSerializer: MessageConverter<Alert, TtmPositionStatus> {
    override fun convert(tireIdentifier: TireIdentifier, obj: TtmPositionStatus): Alert {
        var alert = BaseAlertSerializer.convert(tireIdentifier, obj)
        alert.tireIdentifier = tireIdentifier

        when (obj) {
            // Loose and turned share LOOSE_FLIPPED_SENSOR, which TireLeakStatusSerializer also
            // emits, so consumers cannot tell them apart.
            TtmPositionStatus.TTM_LOOSE, TtmPositionStatus.TTM_TURNED -> alert.alertType = AlertType.LOOSE_FLIPPED_SENSOR
            else -> {
                // This covers any position status other than loose or turned, and the alert built
                // above is discarded.
                return Alert.NO_ALERT
            }
        }

        return alert
    }
}
