/*
 * Callback, usable as a lambda, that receives the identifier and reading of a tapped tire.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view

import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TireReading

fun interface TireSelectionListener {
    fun onTireSelected(tireIdentifier: TireIdentifier, tireReading: TireReading)
}
