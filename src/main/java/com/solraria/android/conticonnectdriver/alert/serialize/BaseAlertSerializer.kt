/*
 * Builds a new Alert from any describable status by copying its recommendation and description.
 * The tire identifier is ignored here, so the calling converters set it and the alert type
 * themselves.
 */
package com.solraria.android.conticonnectdriver.alert.serialize

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.Describable

object BaseAlertSerializer: MessageConverter<Alert, Describable> {
    override fun convert(tireIdentifier: TireIdentifier, obj: Describable): Alert {
        return Alert(obj.recommendation, obj.description)
    }
}
