/*
 * Names the two kinds of tire measurement: pressure and temperature.
 */
package com.solraria.android.conticonnectdriver.alert

enum class MeasurementType {
    PRESSURE, TEMPERATURE
}
