/*
 * Wraps one tire's measured pressure, temperature and cold-inflation values and turns them into
 * display text and alert colors. The text getters format through UnitFormatter in the chosen unit.
 * Pressure and temperature fall back to "-" when the value is an error or when the tire's alert
 * types include a critical one. Both color getters share alertColorFor, which uses the top-ranked
 * alert if any exists. Otherwise it falls back to the unavailable or OK color, depending on the
 * value's error flag.
 */
package com.solraria.android.conticonnectdriver.alert

import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alerts.AlertSortingTransformer
import com.solraria.android.conticonnectdriver.util.UnitFormatter
import com.solraria.android.cpcsdk.model.CpcValue
import io.reactivex.Observable

data class TireReading(
    val identifier: TireIdentifier,
    val ttmId: Long,
    val pressure: CpcValue<Int>,
    val temperature: CpcValue<Int>,
    val coldInflationPressure: CpcValue<Int>
) {

    /**
     * Shows "-" when the value is unavailable and "OFF" for any value below 180.
     */
    fun getColdInflationText(unit: PressureUnit): String? {
        return if (coldInflationPressure.isError)
            "-"
        else if (coldInflationPressure.value < 180)
            "OFF"
        else if (unit === PressureUnit.BAR)
            UnitFormatter.formatBar(coldInflationPressure.value)
        else
            UnitFormatter.formatPsi(coldInflationPressure.value)
    }

    /**
     * Any alert outranks the value state, and the color comes from the first alert in
     * AlertSortingTransformer order.
     */
    private fun alertColorFor(alerts: Collection<Alert>, value: CpcValue<*>): Int =
        when {
            // The alerts are sorted through AlertSortingTransformer, and blockingFirst takes the
            // head synchronously. The isNotEmpty check guarantees there is an element to take.
            alerts.isNotEmpty() -> Observable.fromIterable(alerts).compose(AlertSortingTransformer.INSTANCE).blockingFirst().alertType.level.alertColor
            (value.isError) -> R.color.alertUnavailable
            else -> R.color.alertOk
        }

    /**
     * These alert types hide both readings as "-" even when valid values exist.
     */
    private fun hasCriticalAlert(alertTypes: List<AlertType>) =
        alertTypes.contains(AlertType.SENSOR_DEFECT) ||
                alertTypes.contains(AlertType.MISSING_SENSOR_SIGNAL) ||
                alertTypes.contains(AlertType.LOOSE_FLIPPED_SENSOR) ||
                alertTypes.contains(AlertType.NOT_AVAILABLE)

    /**
     * Critical alerts and the error flag each give "-", so a valid pressure under a SENSOR_DEFECT
     * alert still shows "-". Unlike cold inflation, no lower threshold turns this text into OFF.
     */
    fun getPressureText(unit: PressureUnit, tireAlerts: List<AlertType>): String? =
        if (hasCriticalAlert(tireAlerts) || pressure.isError) "-"
        else if (unit === PressureUnit.BAR) UnitFormatter.formatBar(pressure.value)
        else UnitFormatter.formatPsi(pressure.value)

    fun getPressureAlertColor(tireAlerts: Collection<Alert>): Int=
        alertColorFor(tireAlerts, pressure)

    /**
     * Follows the same rules as the pressure text: CELSIUS picks Celsius formatting, and any other
     * unit picks Fahrenheit.
     */
    fun getTemperatureText(unit: TemperatureUnit, tireAlerts: List<AlertType>): String? =
        if (hasCriticalAlert(tireAlerts) || temperature.isError) "-"
        else if (unit === TemperatureUnit.CELSIUS) UnitFormatter.formatCelsius(temperature.value)
        else UnitFormatter.formatFahrenheit(temperature.value)

    fun getTemperatureAlertColor(tireAlerts: Collection<Alert>): Int =
        alertColorFor(tireAlerts, temperature)

    val identifierForDisplay: TireIdentifier
        get() = identifier

    companion object {
        /**
         * EMPTY holds -1 as non-error values, so the text getters format -1 instead of showing
         * "-".
         */
        val EMPTY: TireReading = TireReading(
            TireIdentifier.EMPTY,
            -1,
            CpcValue.ofValue(-1, -1),
            CpcValue.ofValue(-1, -1),
            CpcValue.ofValue(-1, -1)
        )
    }


}
