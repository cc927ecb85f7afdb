package com.solraria.android.conticonnectdriver.ui.alerts3

import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService

interface TireServiceBinding {
    /**
     * May be null, so callers must check it before use.
     */
    val session: com.squareup.coordinators.CoordinatorProvider?

    fun attachService(service: CcdService)
}
