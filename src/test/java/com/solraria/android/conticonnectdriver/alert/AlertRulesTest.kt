/*
 * Tests the alert rules without a device. Small builders make position, tire and condition
 * records. store wraps each one as a BusMessage and feeds it to a TireStateStore, and alertTypes
 * collects the alert types that one tire's state evaluates. Tires are matched by id in position
 * and ttm, and by location in condition. The later tests pass the same kind of store through the
 * Rx transformers to check staleness, alerts per tire, sort order, the tire table and the position
 * codes.
 */
package com.solraria.android.conticonnectdriver.alert

import com.solraria.android.conticonnectdriver.alerts.AlertSortingTransformer
import com.solraria.android.conticonnectdriver.alerts.AlertsByPositionTransformer
import com.solraria.android.conticonnectdriver.alerts.StaleTireAlertTransformer
import com.solraria.android.conticonnectdriver.alerts.TirePositionStateTransformer
import com.solraria.android.conticonnectdriver.alerts.TireTableTransformer
import com.solraria.android.cpcsdk.model.*
import io.reactivex.Flowable
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import tpms.sdk.bluetooth.link.bus.BusMessage

/** The alert rules of TireStateStore and TireAlertGenerator, fed with decoded controller messages. */
class AlertRulesTest {

    private fun message(value: Any) = BusMessage(value.javaClass, value)

    /**
     * The first location is (x, y) and the second is (x+1, y+1). The last argument is 0x1000 plus
     * the id, so every tire gets its own value.
     */
    private fun position(tireId: Int, x: Int, y: Int) =
        GraphicalPositionConfiguration(SystemType.SYSTEM_OF_THE_TRUCK, tireId, Location2(x, y), Location2(x + 1, y + 1), 0x1000L + tireId)

    /**
     * Pressure 850 and temperature 30, each passed to CpcValue.ofValue with 1. By default there is
     * no alarm, low battery or defect, so only a named argument changes what the rules see.
     */
    private fun ttm(tireId: Int, alarm: TireAlarmAndWarning = TireAlarmAndWarning.OK, battery: Boolean = false, defective: Boolean = false) =
        TtmData(SystemType.SYSTEM_OF_THE_TRUCK, tireId, CpcValue.ofValue(850, 1), CpcValue.ofValue(30, 1), TtmState.NOT_SUPPORTED,
            alarm, false, battery, defective, TtmPositionStatus.OK, SensorGeneration.GEN_1, false)

    /**
     * The condition sits at (x+1, y+1), the same as the second location that position builds from
     * the same x and y. Leak and threshold default to no fault.
     */
    private fun condition(x: Int, y: Int, temperature: Int = 30, leak: TireLeakStatus = TireLeakStatus.OK,
                          threshold: TirePressureThresholdDetection = TirePressureThresholdDetection.NO_WARNING_PRESSURE) =
        TireCondition(Location2(x + 1, y + 1), CpcValue.ofValue(850, 1), CpcValue.ofValue(temperature, 1), CpcValue.ofValue(0, 1),
            TtmDataStatus.OK, leak, CtiTireSensorElectricalFault.OK, ExtendedTirePressureStatus.NOT_USING_EXTENDED_TIRE_PRESSURE, threshold)

    private fun store(vararg messages: Any): TireStateStore {
        val store = TireStateStore()
        // Messages the store does not take are filtered out by hasReading instead of being passed
        // to withReading.
        messages.forEach { if (store.hasReading(message(it))) store.withReading(message(it)) }
        return store
    }

    /**
     * getValue throws when no state exists for the id, so a message that failed to register its
     * tire makes the test fail here.
     */
    private fun alertTypes(store: TireStateStore, tireId: Int = 1) =
        store.statesByPosition.getValue(tireId).evaluateAlerts().map { it.alertType }.toSet()

    @Test
    fun eachTireGetsItsReadingAndTheAlertsItsValuesCallFor() {
        val good = store(position(1, 0, 0), ttm(1), condition(0, 0))
        assertEquals(emptySet<AlertType>(), alertTypes(good))
        val reading = good.statesByPosition.getValue(1).createTireReading()
        // 850 reads as 8.5 in bar and 30 as 30 in Celsius.
        assertEquals("8.5", reading.getPressureText(PressureUnit.BAR, emptyList()))
        assertEquals("30", reading.getTemperatureText(TemperatureUnit.CELSIUS, emptyList()))

        val cases = mapOf(
            listOf(ttm(1, TireAlarmAndWarning.UNDER_INFLATION_WARNING), condition(0, 0)) to AlertType.LOW_PRESSURE,
            listOf(ttm(1, TireAlarmAndWarning.UNDER_INFLATION_ALARM), condition(0, 0)) to AlertType.VERY_LOW_PRESSURE,
            listOf(ttm(1), condition(0, 0, threshold = TirePressureThresholdDetection.EXTREME_UNDER_PRESSURE)) to AlertType.VERY_LOW_PRESSURE,
            listOf(ttm(1), condition(0, 0, leak = TireLeakStatus.TIRE_LEAK_DETECTED)) to AlertType.FAST_PRESSURE_LOSS,
            listOf(ttm(1, battery = true), condition(0, 0)) to AlertType.LOW_BATTERY,
            listOf(ttm(1, defective = true), condition(0, 0)) to AlertType.SENSOR_DEFECT)
        // Each case builds a fresh store and expects a set of exactly one alert, which shows that
        // no other rule fired for those values.
        cases.forEach { (messages, expected) ->
            assertEquals(setOf(expected), alertTypes(store(position(1, 0, 0), *messages.toTypedArray())))
        }
        // a tire that was configured but sent nothing is not available
        assertEquals(setOf(AlertType.NOT_AVAILABLE), alertTypes(store(position(1, 0, 0))))
    }

    @Test
    fun highTemperatureIsJudgedAgainstTheConfiguredThreshold() {
        // over-temperature threshold of the controller's configuration (FC43): 80 °C
        val configuration = TireConfigurationStatus(Location2(1, 1), 8500, 20, 30, 90, 80)
        // With the 80 °C threshold, 81 raises HIGH_TEMPERATURE and 80 does not, so reaching the
        // threshold exactly is not over it.
        assertEquals(setOf(AlertType.HIGH_TEMPERATURE), alertTypes(store(position(1, 0, 0), configuration, ttm(1), condition(0, 0, temperature = 81))))
        assertEquals(emptySet<AlertType>(), alertTypes(store(position(1, 0, 0), configuration, ttm(1), condition(0, 0, temperature = 80))))
    }

    @Test
    fun silentTireGetsNoIncomingDataAfterTheStaleTime() {
        val tires = store(position(1, 0, 0), ttm(1), position(2, 0, 3), ttm(2))
        // Moved one millisecond past 15 minutes into the past, so tire 1 is just stale, while tire
        // 2 keeps its fresh time and must raise nothing.
        tires.statesByPosition.getValue(1).lastReceivedMillis = System.currentTimeMillis() - 15 * 60 * 1000L - 1
        val stale = Flowable.just<AlertStore>(tires).compose(StaleTireAlertTransformer).blockingFirst()
        assertEquals(listOf(AlertType.NO_INCOMING_DATA), stale.values.map { it.alertType })
        assertEquals(1, stale.keys.single().tireId)
    }

    @Test
    fun transformersGiveWhatTheScreensRead() {
        // one axle, tires at rows 3 and 4 of column 0; the second has a low-pressure warning
        val tires = store(position(1, 0, 3), ttm(1), position(2, 0, 4), ttm(2, TireAlarmAndWarning.UNDER_INFLATION_ALARM, battery = true))
        // Alerts are keyed by each tire's identifier, so tire 2's entry is looked up through the
        // identifier of its own reading.
        val byPosition = Flowable.just<AlertStore>(tires).compose(AlertsByPositionTransformer.INSTANCE).blockingFirst()
        val tire2 = tires.statesByPosition.getValue(2).createTireReading().identifier
        assertEquals(setOf(AlertType.VERY_LOW_PRESSURE, AlertType.LOW_BATTERY), byPosition.get(tire2).map { it.alertType }.toSet())

        // Tire 2 carries both alerts, and sorting must put VERY_LOW_PRESSURE ahead of LOW_BATTERY.
        val sorted = Observable.fromIterable(byPosition.values()).compose(AlertSortingTransformer.INSTANCE).toList().blockingGet()
        assertEquals(listOf(AlertType.VERY_LOW_PRESSURE, AlertType.LOW_BATTERY), sorted.map { it.alertType })

        val table = Flowable.just<AlertStore>(tires).compose(TireTableTransformer).blockingFirst()
        // The table is indexed with the row first: tire 2 at y 4, x 0 is read as get(4, 0).
        assertEquals(tire2, table.get(4, 0)?.identifier)

        val positions = Flowable.just<AlertStore>(tires).compose(TirePositionStateTransformer).blockingFirst()
        // Tire 1 in row 3 codes as 1L, and tire 2 in row 4 as 1R.
        assertEquals("1L", positions.getValue(tires.statesByPosition.getValue(1).createTireReading().identifier).toCode())
        assertEquals("1R", positions.getValue(tire2).toCode())
    }
}
