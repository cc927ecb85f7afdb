/*
 * Contract for an object that exposes an optional coordinator provider and can be given a
 * CcdService.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService

interface TireServiceBinding {
    val session: com.squareup.coordinators.CoordinatorProvider?

    fun attachService(service: CcdService)
}
