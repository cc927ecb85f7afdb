/*
 * Holds three integer alert limits: low pressure, very low pressure and high temperature.
 */
package com.solraria.android.conticonnectdriver.alert

data class Threshold(
    val lowPressure: Int,
    val veryLowPressure: Int,
    val highTemperature: Int
)
