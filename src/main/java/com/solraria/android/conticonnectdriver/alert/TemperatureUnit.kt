/*
 * Lists Celsius and Fahrenheit; each has a title resource and a separate unit resource.
 */
package com.solraria.android.conticonnectdriver.alert

import com.solraria.android.conticonnectdriver.R

enum class TemperatureUnit(val titleRes: Int, val unitRes: Int) {
    CELSIUS(R.string.celsius_unit, R.string.celsius), FAHRENHEIT(R.string.fahrenheit_unit, R.string.fahrenheit)
}
