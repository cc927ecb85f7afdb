/*
 * Holds one vehicle's ids and plate; equality of all three fields decides selection.
 */
package com.solraria.android.conticonnectdriver.ui.settings.vehicleselection

data class VehicleInfo(
    val customerVehicleId: String,
    val licencePlateNumber: String,
    val vehicleId: String
)
