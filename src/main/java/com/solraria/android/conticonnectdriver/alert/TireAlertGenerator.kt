/*
 * Builds the alert set and a reading for one tire from the sensor data held in its mutable
 * properties. Callers set tireCondition, tireCondition2, coldInflationData and ttmData, then call
 * evaluateAlerts or createTireReading, and each call reads whatever is set at that moment.
 * evaluateAlerts merges alerts from two serializers with a high-temperature check and a
 * not-available check, then drops NO_ALERT. When sensor-fault alerts are present, it narrows the
 * result to those. Pressure and temperature each fall back from a primary source to ttmData, and
 * finally to an error value carrying -1.
 */
package com.solraria.android.conticonnectdriver.alert

import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.serialize.TireStatusAggregateSerializer
import com.solraria.android.conticonnectdriver.alert.serialize.TireStatusReportSerializer
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.conticonnectdriver.ui.vehicle.TireTableHelper
import com.solraria.android.cpcsdk.model.CpcValue
import com.solraria.android.cpcsdk.model.CpcValueError
import com.solraria.android.cpcsdk.model.GraphicalPositionConfiguration
import com.solraria.android.cpcsdk.model.RssiReading
import com.solraria.android.cpcsdk.model.TireConfigurationStatus
import com.solraria.android.cpcsdk.model.TireCondition
import com.solraria.android.cpcsdk.model.TirePressureRequirement
import com.solraria.android.cpcsdk.model.TtmData
import com.google.common.collect.Sets
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class TireAlertGenerator(
    private val alertSerializer: Map<Any, MessageConverter<Alert, *>>,
    val graphicalPositionConfiguration: GraphicalPositionConfiguration
) {
    /**
     * First source for temperature and the input to the status-report serializer; null means no
     * such data.
     */
    var tireCondition: TireCondition? = null
    /**
     * Preferred pressure source; in this class it is read only by getPressure and the
     * not-available check.
     */
    var tireCondition2: TirePressureRequirement? = null
    var coldInflationData: TireConfigurationStatus? = null
    var ttmData: TtmData? = null
    var lastReceivedMillis: Long? = null
    var sensorInfo: RssiReading? = null

    fun evaluateAlerts(): Set<Alert> {
        val ttmIdFormatted = TireTableHelper.formatTtmId(graphicalPositionConfiguration.ttmId)

        // Tires with a skipped TTM id produce no alerts
        if (ttmIdFormatted == "SKIPPED") {
            return HashSet()
        }

        val tireIdentifier = createTireIdentifier()
        // A set, so equal alerts from the two serializers collapse into one.
        val alerts: MutableSet<Alert> = HashSet(1)

        alerts.addAll(TireStatusReportSerializer(alertSerializer).convert(tireIdentifier, tireCondition))
        alerts.addAll(TireStatusAggregateSerializer(alertSerializer).convert(tireIdentifier, ttmData))

        // The high-temperature check runs first, so any alert already present, including a
        // NO_ALERT not yet removed, keeps NOT_AVAILABLE out.
        addHighTemperatureAlert(tireIdentifier, alerts)
        addNotAvailableAlert(tireIdentifier, alerts)
        removeIgnoredAlerts(alerts)

        // If there are no sensor-fault alerts, or only a single LOW_BATTERY one, the full set is
        // returned. Otherwise only the fault alerts remain, narrowed further by
        // AlertSubsetSelector. Example: {HIGH_TEMPERATURE, LOW_BATTERY, SENSOR_MUTE} gives the
        // fault list [LOW_BATTERY, SENSOR_MUTE], whose mute subset is [SENSOR_MUTE], so the result
        // is {SENSOR_MUTE}. blockingGet makes all of this run synchronously.
        return Observable.fromIterable(alerts).filter(SensorDefectPredicate)
            .toList()
            .map(object : Function<List<Alert>, Set<Alert>> {
                override fun apply(sensorDefectAlerts: List<Alert>): Set<Alert> =
                    if (sensorDefectAlerts.isNotEmpty() && !isOnlyLowBattery(sensorDefectAlerts)) Observable.fromIterable(sensorDefectAlerts)
                        .filter(MissingOrMutePredicate)
                        .toList()
                        .map(AlertSubsetSelector(sensorDefectAlerts))
                        .blockingGet() else alerts
            })
            .blockingGet()
    }

    /**
     * Removes through the iterator so the set is never changed during a plain for-each.
     */
    private fun removeIgnoredAlerts(alerts: MutableSet<Alert>) {
        val iterator = alerts.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == Alert.NO_ALERT) {
                iterator.remove()
            }
        }
    }

    /**
     * Passes coldInflationPressure as both arguments; with no configuration it returns an error
     * value carrying -1.
     */
    private fun getColdInflationPressure(): CpcValue<Int> {
        coldInflationData?.also {
            return CpcValue.ofValue(it.coldInflationPressure, it.coldInflationPressure)
        }
        return CpcValue.ofError(CpcValueError.ofCode2(), -1)
    }

    /**
     * True only for exactly one alert, and only if that alert is LOW_BATTERY.
     */
    private fun isOnlyLowBattery(alerts: List<Alert>) =
        alerts.size == 1 && alerts[0].alertType === AlertType.LOW_BATTERY

    /**
     * Adds NOT_AVAILABLE only when all three sensor sources are null and nothing else was added;
     * coldInflationData plays no part.
     */
    private fun addNotAvailableAlert(tireIdentifier: TireIdentifier, alerts: MutableSet<Alert>) {
        if (tireCondition == null && tireCondition2 == null && ttmData == null) {
            if (alerts.isNotEmpty()) {
                return
            }

            alerts.add(
                Alert(
                    AlertType.NOT_AVAILABLE,
                    R.string.no_recommendation, R.string.not_available,
                    tireIdentifier
                )
            )
        }
    }

    /**
     * Skips when TireStateStore holds no overTemperature limit or the temperature is an error. The
     * comparison is strict, so a reading equal to the limit raises nothing.
     */
    private fun addHighTemperatureAlert(tireIdentifier: TireIdentifier, alerts: MutableSet<Alert>) {
        val temperature = getTemperature()
        if ((TireStateStore.overTemperature != null) && !temperature.isError && temperature.value > TireStateStore.overTemperature!!) {
            alerts.add(
                Alert(
                    AlertType.HIGH_TEMPERATURE,
                    R.string.high_temperature_recommendation, R.string.high_temperature, tireIdentifier
                )
            )
        }
    }

    private fun createTireIdentifier(): TireIdentifier {
        return TireIdentifier(
            graphicalPositionConfiguration.graphicalPosition,
            graphicalPositionConfiguration.tireLocation,
            graphicalPositionConfiguration.tireId,
            graphicalPositionConfiguration.isDisplayable
        )
    }

    /**
     * tireCondition2 takes precedence over ttmData; getTemperature uses the same fallback with
     * tireCondition first.
     */
    private fun getPressure(): CpcValue<Int> {
        tireCondition2?.also {
            return it.pressure
        }
        ttmData?.also {
            return it.pressure
        }
        return CpcValue.ofError(CpcValueError.ofCode2(), -1)
    }

    private fun getTemperature(): CpcValue<Int> {
        tireCondition?.also {
            return it.temperature
        }
        ttmData?.also {
            return it.temperature
        }
        return CpcValue.ofError(CpcValueError.ofCode2(), -1)
    }

    /**
     * Reads the current properties, so pressure and temperature may come from different sources.
     */
    fun createTireReading(): TireReading {
        return TireReading(
            createTireIdentifier(),
            graphicalPositionConfiguration.ttmId,
            getPressure(),
            getTemperature(),
            getColdInflationPressure()
        )
    }

    /**
     * Matches the five sensor-fault types that decide whether the fault-only result applies.
     */
    private object SensorDefectPredicate : Predicate<Alert> {
        override fun test(alert: Alert): Boolean {
            return alert.alertType === AlertType.SENSOR_DEFECT ||
                alert.alertType === AlertType.SENSOR_MUTE ||
                alert.alertType === AlertType.MISSING_SENSOR_SIGNAL ||
                alert.alertType === AlertType.LOOSE_FLIPPED_SENSOR ||
                alert.alertType === AlertType.LOW_BATTERY
        }
    }

    private object MissingOrMutePredicate : Predicate<Alert> {
        override fun test(alert: Alert): Boolean {
            return alert.alertType === AlertType.MISSING_SENSOR_SIGNAL ||
                alert.alertType === AlertType.SENSOR_MUTE
        }
    }

    /**
     * Receives the missing/mute subset of the fault alerts. When it is empty, every fault alert is
     * kept; otherwise only the missing/mute ones are kept.
     */
    private class AlertSubsetSelector(private val sensorDefectAlerts: List<Alert>) :
        Function<List<Alert>, HashSet<Alert>> {
        // When both a missing-signal and a mute alert are present, only the mute alert is kept
        override fun apply(missingAndMuteAlerts: List<Alert>): HashSet<Alert> =
            if (missingAndMuteAlerts.isEmpty()) Sets.newHashSet(sensorDefectAlerts)
            else if (missingAndMuteAlerts.size == 2) Sets.newHashSet(missingAndMuteAlerts.first { it.alertType == AlertType.SENSOR_MUTE })
            else Sets.newHashSet(missingAndMuteAlerts)
    }
}
