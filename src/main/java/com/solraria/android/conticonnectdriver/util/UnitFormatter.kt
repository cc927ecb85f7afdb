package com.solraria.android.conticonnectdriver.util

import java.text.DecimalFormat

/**
 * Formats integer temperatures and pressures as strings: whole numbers, except bar with one
 * decimal.
 */
object UnitFormatter {

    private val wholeNumberFormat = DecimalFormat("0")
    private val pressureFormat = DecimalFormat("0.0")

    /**
     * Convert celsius to fahrenheit
     * float f = 32 + (1.8 * celsius);
     *
     * @param celsius celsius temperature
     * @return Fahrenheit -> String
     */
    fun formatFahrenheit(celsius: Int): String {
        // toInt truncates toward zero, so 21 gives 69.8, shown as "69", and -19 gives -2.2, shown
        // as "-2".
        val f = (32 + (1.8 * celsius)).toInt()
        return wholeNumberFormat.format(f)
    }

    fun formatCelsius(celsius: Int): String {
        return wholeNumberFormat.format(celsius)
    }

    fun formatPsi(mbar: Int): String {
        // 250 gives 36.26, shown as "36".
        val pressure = (mbar * 0.01 * 14.5037738).toInt()
        return wholeNumberFormat.format(pressure)
    }

    fun formatBar(mbar: Int): String {
        // 250 gives "2.5"; the decimal separator follows the default locale.
        val pressure = mbar * 0.01
        return pressureFormat.format(pressure)
    }
}
