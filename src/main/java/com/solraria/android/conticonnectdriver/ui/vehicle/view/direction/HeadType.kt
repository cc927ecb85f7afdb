package com.solraria.android.conticonnectdriver.ui.vehicle.view.direction

import com.solraria.android.conticonnectdriver.R

/**
 * Each head provides two drawable resources. The vertical one is used for UP and DOWN, the
 * horizontal one for LEFT and RIGHT.
 */
enum class HeadType(
    val resIdVertical: Int,
    val resIdHorizontal: Int
) {
    TRUCK(R.drawable.head_truck_vertical, R.drawable.head_truck_horizontal),
    TRAILER(R.drawable.head_trailer_vertical, R.drawable.head_trailer_horizontal)
}
