/*
 * Shared base for the main-screen tests. It builds an AlertStore by folding decoded bus messages
 * into an empty TireStateStore, derives the per-tire alert flow from that store, and shows a
 * layout bound to a Coordinator in a Robolectric activity. Units and display mode are
 * RxSharedPreferences entries over the application's default preferences, so a test setting them
 * reaches any page bound to these same objects. Page taps land in selectedTire, which starts EMPTY
 * and is read back by the tests. rebind and tapTire expect a page put on screen by show.
 */
package com.solraria.android.conticonnectdriver.ui

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxrelay2.BehaviorRelay
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.TireStateStore
import com.solraria.android.conticonnectdriver.alerts.AlertsByPositionTransformer
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.cpcsdk.model.CpcValue
import com.solraria.android.cpcsdk.model.GraphicalPositionConfiguration
import com.solraria.android.cpcsdk.model.Location2
import com.solraria.android.cpcsdk.model.SensorGeneration
import com.solraria.android.cpcsdk.model.SystemType
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import com.solraria.android.cpcsdk.model.TireConfigurationStatus
import com.solraria.android.cpcsdk.model.TtmData
import com.solraria.android.cpcsdk.model.TtmPositionStatus
import com.solraria.android.cpcsdk.model.TtmState
import com.squareup.coordinators.Coordinator
import com.squareup.coordinators.Coordinators
import io.reactivex.Flowable
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tpms.sdk.bluetooth.link.bus.BusMessage

/** The dongle's decoded messages for a vehicle, the app's preferences and relays, and a window to show a page in. */
open class MainScreenFixture {
    /**
     * The preferences are the application's default file, so values a test sets stay in that file
     * for later reads through these wrappers; until then each getter yields the default given
     * here.
     */
    private val prefs = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
    val displayMode = prefs.getEnum("tire_display_mode", MeasurementType.PRESSURE, MeasurementType::class.java)
    val pressureUnit = prefs.getEnum("pressure_unit", PressureUnit.BAR, PressureUnit::class.java)
    val temperatureUnit = prefs.getEnum("temperature_unit", TemperatureUnit.CELSIUS, TemperatureUnit::class.java)
    /**
     * Starting at EMPTY is what lets tapTire recognise a hit: the value changes.
     */
    val selectedTire: BehaviorRelay<DeviceIdentity> = BehaviorRelay.createDefault(DeviceIdentity.EMPTY)

    /** A tire's configuration; trailer tires sit right of x = 7, tires found by trailer learning at INVALID. */
    fun tire(id: Int, x: Int, y: Int, location: Location2 = Location2(x, y)) = BusMessage(GraphicalPositionConfiguration::class.java,
        GraphicalPositionConfiguration(SystemType.SYSTEM_OF_THE_TRUCK, id, if (location == Location2.INVALID) location else Location2(x, y), location, 0x1A00L + id))

    /**
     * Pressure and temperature are each passed twice to CpcValue.ofValue. The remaining status
     * fields are fixed, so only the level of the warning varies between readings.
     */
    fun reading(id: Int, mbar: Int, celsius: Int, warning: TireAlarmAndWarning = TireAlarmAndWarning.OK) = BusMessage(TtmData::class.java,
        TtmData(SystemType.SYSTEM_OF_THE_TRUCK, id, CpcValue.ofValue(mbar, mbar), CpcValue.ofValue(celsius, celsius), TtmState.NOT_SUPPORTED,
            warning, false, false, false, TtmPositionStatus.OK, SensorGeneration.GEN_2, false))

    /**
     * Cold inflation pressure status for a location; only the location and pressure vary, the
     * other four numbers are fixed.
     */
    fun coldPressure(location: Location2, mbar: Int) = BusMessage(TireConfigurationStatus::class.java,
        TireConfigurationStatus(location, mbar, 600, 800, 90, 90))

    /**
     * Applies the messages in the order given, each to the store returned by the previous one. A
     * null from withReading throws at !!, failing the test. The result is emitted once, as a
     * success.
     */
    fun store(vararg messages: BusMessage): Flowable<Result<AlertStore>> =
        Flowable.just(Result.success(messages.fold(TireStateStore() as AlertStore) { store, message -> store.withReading(message)!! }))

    /**
     * Runs the store flow through ValueFilter and AlertsByPositionTransformer, then wraps every
     * output back in a success Result.
     */
    fun alertsByTire(store: Flowable<Result<AlertStore>>) =
        store.compose(ValueFilter.create()).compose(AlertsByPositionTransformer.INSTANCE).map { Result.success(it) }

    /** Inflates the layout into a window, bound the way the app binds it: Coordinators.installBinder on its container. */
    fun show(layout: Int, coordinator: Coordinator): View {
        val controller = Robolectric.buildActivity(Activity::class.java)
        // The theme is set before setup creates the activity, because Material components inflated
        // later require a MaterialComponents theme.
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The binder is installed before the page is added, so the add is what attaches the page's
        // coordinator.
        Coordinators.installBinder(container) { coordinator }
        // Inflates without attaching to the container; the following addView does the attach, with
        // the binder already in place.
        val page = LayoutInflater.from(activity).inflate(layout, container, false)
        container.addView(page)
        // Drains the main looper so the coordinator's subscriptions have delivered their first
        // values before the caller asserts.
        idle()
        return page
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Takes the shown page's container out of the window and puts it back: the page is unbound and bound again. */
    fun rebind(page: View) {
        // The page's parent is the container from show, and that container's parent is the
        // activity's content view. Detaching and re-attaching the container runs the coordinator's
        // detach and then its attach.
        val container = page.parent as ViewGroup
        val window = container.parent as ViewGroup
        window.removeView(container)
        window.addView(container)
        idle()
    }

    /** Taps the view on a grid of points until one lands on a tire, as a driver would. */
    fun tapTire(view: View) {
        // Draws the view once into an offscreen bitmap before any tap, so the taps meet a view
        // that has completed a draw.
        view.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)))
        // Taps every 8th pixel, row by row; a 400 by 600 view takes at most 50 × 75 = 3750 taps.
        for (y in 0 until view.height step 8) for (x in 0 until view.width step 8) {
            view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
            // Stops at the first tap that changes the selection. If no tap hits, it returns with
            // EMPTY still set and the caller's assertion fails.
            if (selectedTire.value != DeviceIdentity.EMPTY) return
        }
    }
}
