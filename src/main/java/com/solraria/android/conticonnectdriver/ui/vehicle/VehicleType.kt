/*
 * Lists the vehicle types. Each one carries the string, drawable and layout resources used for its
 * tab title, tab icon and pager page.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import com.solraria.android.conticonnectdriver.R

enum class VehicleType(val titleResId: Int,
                       val iconResId: Int,
                       val layoutResId: Int) {
    TRUCK(R.string.truck,
        R.drawable.truck,
        R.layout.truck_view),
    TRAILER(R.string.trailer,
        R.drawable.trailer,
        R.layout.trailer_view);

}
