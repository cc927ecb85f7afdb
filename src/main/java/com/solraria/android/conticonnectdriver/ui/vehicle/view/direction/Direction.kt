/*
 * Four screen directions by which VehicleHeadDrawable picks and rotates its image.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view.direction

enum class Direction {
    LEFT,
    UP,
    RIGHT,
    DOWN
}
