/*
 * Checks the alerts panel in both of its forms: the bottom sheet, and the drawer shown under the
 * landscape qualifier. Both forms get one view model built over a three-tire store, and checkPanel
 * asserts the same counts, order and tap result for each. The last test builds its own model from
 * ProvidersModule.alertSets. That model is fed by two BehaviorProcessors, so the test can push a
 * new diagnostic code, re-emit the unchanged tire alerts and watch the system-alert count change.
 * The store, the alert flow, selectedTire, show and idle all come from MainScreenFixture.
 */
package com.solraria.android.conticonnectdriver.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.ui.alerts.AlertAdapter
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsFragmentFactory
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsSheetFragmentFactory
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsViewModelFactory
import com.solraria.android.conticonnectdriver.ui.vehicle.ProvidersModule
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleType
import com.solraria.android.cpcsdk.model.ActiveDtc
import com.solraria.android.cpcsdk.model.FailureCode
import com.solraria.android.cpcsdk.model.SystemType
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import com.squareup.coordinators.Coordinator
import io.reactivex.processors.BehaviorProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AlertsPanelTest : MainScreenFixture() {
    /**
     * Tire 1 reads 8000 mbar with no warning, tire 2 carries an under-inflation warning and tire 3
     * an under-inflation alarm. Two of the three monitored tires therefore raise tire alerts.
     */
    private val store = store(tire(1, 0, 0), tire(2, 0, 3), tire(3, 1, 0), reading(1, 8000, 20),
        reading(2, 6000, 20, TireAlarmAndWarning.UNDER_INFLATION_WARNING), reading(3, 4000, 20, TireAlarmAndWarning.UNDER_INFLATION_ALARM))
    /**
     * Collects the values of each emitted per-tire map into one set and wraps it in a success
     * Result. The value is unwrapped with !!, so alertsByTire must only emit results that carry a
     * value.
     */
    private val model = AlertsViewModelFactory.newInstance(alertsByTire(store).map { Result.success(HashSet(it.value!!.values()).toSet()) },
        store, selectedTire, BehaviorRelay.createDefault(VehicleType.TRUCK))

    /** The counts text, the list sorted by level, and a tap on an alert that selects its tire. */
    private fun checkPanel(panel: Coordinator) {
        val page = show(R.layout.vehicle_content, panel)
        // The compact header and the expanded panel must show the same counts string.
        val counts = "2 alerts | 0 system alerts"
        assertEquals(counts, page.findViewById<TextView>(R.id.compact_alert_message)!!.text.toString())
        assertEquals(counts, page.findViewById<TextView>(R.id.number_of_alerts)!!.text.toString())
        assertEquals("3 monitored tires", page.findViewById<TextView>(R.id.number_of_tires)!!.text.toString())

        val list = page.findViewById<RecyclerView>(R.id.alerts_list)!!
        val adapter = list.adapter as AlertAdapter
        // Builds and binds a holder for every adapter position by hand, so each row is checked
        // whether or not the list laid it out on screen.
        val rows = (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).also { holder -> adapter.bindViewHolder(holder, it) } }
        // Tire 3's alarm comes before tire 2's warning, so the list is ordered by level with the
        // more severe first.
        assertEquals(listOf("Extreme under-pressure", "Under-pressure"), rows.map { it.binding.title.text.toString() })
        // Row 1 is tire 2's under-pressure warning; idle lets the click's selection reach
        // selectedTire before the check.
        rows[1].itemView.performClick()
        idle()
        // A tireId of 2, not 3, shows that the tap selected the tire of the clicked row rather
        // than the first row.
        assertEquals(2, selectedTire.value!!.identifier.tireId)
    }

    @Test
    fun bottomSheetShowsSortedAlertsAndCounts() = checkPanel(AlertsSheetFragmentFactory.newInstance(model))

    /**
     * The land qualifier puts the test in the configuration where the panel is the drawer
     * coordinator from AlertsFragmentFactory.
     */
    @Test
    @Config(qualifiers = "land")
    fun drawerShowsSortedAlertsAndCounts() = checkPanel(AlertsFragmentFactory.newInstance(model))

    @Test
    fun theReceiverFaultLeavesTheCountsWhenTheControllerReportsAnotherDtc() {
        // Builds a truck-system code whose other numeric fields are fixed, so only the failure
        // code differs between emissions.
        val dtc = { code: FailureCode -> ActiveDtc(SystemType.SYSTEM_OF_THE_TRUCK, 1, 0, code, 0) }
        val tireAlerts = BehaviorProcessor.createDefault(alertsByTire(store).blockingFirst())
        // Starts with an external receiver circuit fault, which the counts show as one system
        // alert.
        val dtcs = BehaviorProcessor.createDefault(dtc(FailureCode.EXTERNAL_RECEIVER_CIRCUIT_OPEN_SHORT))
        // Unlike the shared model, this one takes its alert sets from ProvidersModule.alertSets,
        // which combines the tire alerts with the code stream.
        val page = show(R.layout.vehicle_content, AlertsSheetFragmentFactory.newInstance(AlertsViewModelFactory.newInstance(ProvidersModule().alertSets(tireAlerts, dtcs),
            store, selectedTire, BehaviorRelay.createDefault(VehicleType.TRUCK))))
        val counts = page.findViewById<TextView>(R.id.number_of_alerts)!!
        assertEquals("2 alerts | 1 system alert", counts.text.toString())

        // Replaces the receiver fault with a high-speed CAN bus code.
        dtcs.onNext(dtc(FailureCode.HS_CAN_COMMUNICATION_BUS))
        // Re-emits the same tire alerts, so both inputs have produced a value since the code
        // changed.
        tireAlerts.onNext(tireAlerts.value!!)
        idle()
        // The tire count stays at 2 while the system count drops to 0: the receiver fault is gone
        // and the CAN code adds no system alert.
        assertEquals("2 alerts | 0 system alerts", counts.text.toString())
    }
}
