/*
 * Turns a TireLeakStatus into an Alert for a given tire, keeping only the loose-or-turned sensor
 * and leak-detected statuses. It starts from the alert that BaseAlertSerializer produces, sets the
 * tire identifier, and then overwrites the alert type. Every other status returns the shared
 * NO_ALERT object, and the base alert is discarded.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.TireLeakStatus

class TireLeakStatusSerializer: MessageConverter<Alert, TireLeakStatus> {
    override fun convert(tireIdentifier: TireIdentifier, obj: TireLeakStatus): Alert {
        var alert = BaseAlertSerializer.convert(tireIdentifier, obj)
        alert.tireIdentifier = tireIdentifier

        // A detected leak gets the same FAST_PRESSURE_LOSS type as TIRE_LEAK_ALARM in
        // WarningTypeSerializer. Unlisted statuses yield NO_ALERT.
        when (obj) {
            TireLeakStatus.TTM_LOOSE_OR_TURNED -> alert.alertType = AlertType.LOOSE_FLIPPED_SENSOR
            TireLeakStatus.TIRE_LEAK_DETECTED -> alert.alertType = AlertType.FAST_PRESSURE_LOSS
            else -> {
                return Alert.NO_ALERT
            }
        }

        return alert
    }
}
