/*
 * Binds the main screen's vehicle_view to a coordinator from VehicleViewFactory.provide. Most
 * inputs are fixed or never-emitting flows, and the tests drive only the Bluetooth adapter, the
 * isAlive relay and the cpcEvents processor. Which state shows is read from the displayed child id
 * of the view animator. Dialogs are counted through ShadowDialog, and tabs are read from their
 * custom views after a set of vehicle types is pushed into the pager adapter.
 */
package com.solraria.android.conticonnectdriver.ui

import android.bluetooth.BluetoothAdapter
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleViewFactory
import com.solraria.android.conticonnectdriver.ui.vehicle.TabPagerAdapter
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleType
import com.solraria.android.conticonnectdriver.ui.misc.BetterViewAnimator
import com.solraria.android.cpcsdk.model.LearningState
import com.solraria.android.cpcsdk.model.SystemState
import com.google.android.material.tabs.TabLayout
import com.squareup.coordinators.CoordinatorProvider
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.util.EnumSet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Bluetooth-off and searching states of the main screen, the screen bound again, its no-data warning and its tabs.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleViewTest : MainScreenFixture() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A PublishRelay holds no starting value, so the screen keeps its searching state until a test
     * accepts true.
     */
    private val isAlive = PublishRelay.create<Boolean>()

    /**
     * LearningState events pushed by the no-data warning test.
     */
    private val cpcEvents = PublishProcessor.create<LearningState>()

    /**
     * A null adapter stands for a device without Bluetooth. The CoordinatorProvider returns null
     * for every child view, so only this screen's own coordinator is bound. The vehicle type is
     * fixed to TRUCK and the system state to OK.
     */
    private fun vehicleView(adapter: BluetoothAdapter?) = VehicleViewFactory.provide(adapter, CoordinatorProvider { null }, displayMode, selectedTire,
        BehaviorRelay.createDefault(VehicleType.TRUCK), Flowable.never(), Flowable.never(), cpcEvents, Flowable.just(SystemState.OK),
        isAlive, Flowable.just(false), Flowable.just(false),
        RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(app)).getBoolean("root", false), temperatureUnit, pressureUnit, app)

    @Test
    fun bluetoothOffShowsTheBluetoothScreen() {
        val page = show(R.layout.vehicle_view, vehicleView(null))
        // With no adapter the animator shows the Bluetooth-disabled child.
        assertEquals(R.id.bluetooth_disabled, page.findViewById<BetterViewAnimator>(R.id.view_animator)!!.displayedChildId)
    }

    @Test
    fun searchingUntilTheDongleIsAliveThenTheVehicle() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Enabling the shadowed adapter moves the screen past the Bluetooth-off state into
        // searching.
        adapter.enable()
        val page = show(R.layout.vehicle_view, vehicleView(adapter))
        val animator = page.findViewById<BetterViewAnimator>(R.id.view_animator)!!
        assertEquals(R.id.bluetooth_loading, animator.displayedChildId)
        assertEquals("Searching for the dongle…", page.findViewById<TextView>(R.id.loading_message)!!.text.toString())
        // The dongle reporting alive switches the animator to the vehicle content.
        isAlive.accept(true)
        idle()
        assertEquals(R.id.vehicle_content, animator.displayedChildId)
    }

    @Test
    fun aScreenBoundAgainStillFollowsTheDongle() {
        BluetoothAdapter.getDefaultAdapter().enable()
        val page = show(R.layout.vehicle_view, vehicleView(BluetoothAdapter.getDefaultAdapter()))
        // Rebinding before the alive signal means only the second binding can receive it.
        rebind(page)
        isAlive.accept(true)
        idle()
        assertEquals(R.id.vehicle_content, page.findViewById<BetterViewAnimator>(R.id.view_animator)!!.displayedChildId)
    }

    @Test
    fun aRepeatedNoDataWarningShowsOneDialogThatGoesWithTheScreen() {
        // Counts shown dialogs whose message is the no-incoming-data warning text.
        val warnings = { ShadowDialog.getShownDialogs().count {
            it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text.toString() == app.getString(R.string.no_incoming_data_warning) } }
        val page = show(R.layout.vehicle_view, vehicleView(null))
        // The same warning arrives twice; only one dialog may be shown.
        cpcEvents.onNext(LearningState.NO_INCOMING_DATA_WARNING)
        cpcEvents.onNext(LearningState.NO_INCOMING_DATA_WARNING)
        idle()
        assertEquals(1, warnings())
        (page.parent as ViewGroup).removeView(page)
        // After the page leaves the window, which detaches its coordinator, no warning dialog may
        // still be showing.
        idle()
        assertEquals(0, warnings())
    }

    @Test
    fun tabsShowTheTypeOfTheirPage() {
        val page = show(R.layout.vehicle_view, vehicleView(null))
        (page.findViewById<ViewPager>(R.id.viewpager)!!.adapter as TabPagerAdapter).accept(EnumSet.of(VehicleType.TRAILER))
        // The adapter was given only TRAILER, so the first tab is the trailer tab.
        idle()
        val tab = page.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(0)!!.customView!!
        assertEquals("Trailer", tab.findViewById<TextView>(R.id.tab_text)!!.text.toString())
        // createdFromResId confirms the tab icon was loaded from R.drawable.trailer.
        assertEquals(R.drawable.trailer, shadowOf(tab.findViewById<ImageView>(R.id.tab_icon)!!.drawable).createdFromResId)
    }
}
