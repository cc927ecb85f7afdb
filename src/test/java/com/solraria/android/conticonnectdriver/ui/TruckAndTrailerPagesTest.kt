/*
 * Tests the truck and trailer pages. Each page's coordinator comes from its factory and the page
 * is shown through the fixture. The tests then check properties of VehicleBirdView and
 * TireGridView after preference changes, stream emissions and grid taps. The trailer page takes
 * two tire lists: learned tires fill TireGridView and configured tires fill the bird view. The
 * trailer-learning state drives its status text. Further tests check that a view keeps a pressure
 * unit given in its XML attributes, and that pages bound a second time still follow the unit
 * preference.
 */
package com.solraria.android.conticonnectdriver.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import android.widget.TextView
import com.solraria.android.conticonnectdriver.alerts.TireListTransformer
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.ui.presenter.TruckFragmentFactory
import com.solraria.android.conticonnectdriver.ui.presenter.TrailerPresenterFactory
import com.solraria.android.conticonnectdriver.ui.vehicle.view.TireGridView
import com.solraria.android.conticonnectdriver.ui.vehicle.view.VehicleBirdView
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction
import com.solraria.android.conticonnectdriver.util.UnitFormatter
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning
import com.solraria.android.cpcsdk.model.Location2
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TruckAndTrailerPagesTest : MainScreenFixture() {

    @Test
    fun truckPageDrawsTheTiresInTheChosenUnitAndATapSelectsOne() {
        // Two truck tires, only tire 2 warned: the bird view should hold two tires and one alert.
        val store = store(tire(1, 0, 0), tire(2, 0, 3), reading(1, 8000, 20), reading(2, 6000, 25, TireAlarmAndWarning.UNDER_INFLATION_WARNING))
        val page = show(R.layout.truck_view, TruckFragmentFactory.newInstance(store, alertsByTire(store), displayMode, selectedTire, pressureUnit, temperatureUnit))
        val bird = page.findViewById<VehicleBirdView>(R.id.truck_birds_eye_view)!!

        assertEquals(2, bird.tires.size())
        // Both settings go through the same preference objects the page subscribed to; idle
        // delivers them before the checks.
        pressureUnit.set(PressureUnit.PSI)
        displayMode.set(MeasurementType.TEMPERATURE)
        idle()
        assertEquals(PressureUnit.PSI, bird.pressureUnit)
        assertEquals(MeasurementType.TEMPERATURE, bird.tireDisplayMode)
        assertEquals(1, bird.alerts.size())

        tapTire(bird)
        // The tap must pick a truck tire, and the view must mark that same identifier as selected.
        assertTrue(selectedTire.value!!.identifier.isTruck)
        assertEquals(selectedTire.value!!.identifier, bird.selectedTire)
    }

    @Test
    fun truckPageDrawsEveryTireWhenTheStoreYieldsAHigherAxleFirst() {
        // the store (a ConcurrentHashMap) yields these positions in hash order, a higher axle before a lower one
        val store = store(tire(11, 0, 0), tire(12, 0, 3), tire(21, 1, 0), tire(22, 1, 3), tire(31, 2, 0), tire(16, 2, 3),
            reading(11, 8200, 22), reading(12, 8150, 23), reading(21, 9050, 58), reading(22, 9000, 27), reading(31, 6100, 25), reading(16, 8800, 26))
        // Six tires on three axles, in an order that makes the store yield a higher axle before a
        // lower one.
        val bird = show(R.layout.truck_view, TruckFragmentFactory.newInstance(store, alertsByTire(store), displayMode, selectedTire, pressureUnit, temperatureUnit))
            .findViewById<VehicleBirdView>(R.id.truck_birds_eye_view)!!

        // Draws first, then taps every 4th pixel and collects each selection. A tap that misses
        // leaves the previous selection, so the set only grows by tires actually hit.
        bird.draw(Canvas(Bitmap.createBitmap(bird.width, bird.height, Bitmap.Config.ARGB_8888)))
        val hit = HashSet<TireIdentifier>()
        for (y in 0 until bird.height step 4) for (x in 0 until bird.width step 4) {
            bird.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
            hit.add(selectedTire.value!!.identifier)
        }
        // EMPTY is removed because taps before the first hit record it; 6 means every configured
        // tire could be reached.
        assertEquals(6, (hit - TireIdentifier.EMPTY).size)
    }

    /**
     * Turns the store into its configured-tire list through TireListTransformer; the trailer tests
     * pass it as the page's tire list or push it into the learned list.
     */
    private fun trailerList(store: io.reactivex.Flowable<com.solraria.android.conticonnectdriver.connection.Result<com.solraria.android.conticonnectdriver.alert.AlertStore>>) =
        store.compose(ValueFilter.create()).compose(TireListTransformer.INSTANCE)

    @Test
    fun trailerPageDrawsConfiguredTrailerTiresFromAbove() {
        // x = 8 puts both tires right of x = 7, on the trailer side.
        val store = store(tire(11, 8, 0), tire(12, 8, 3), reading(11, 8000, 20), reading(12, 8000, 20))
        // atlTires, trailerTires: the trailer-learning list feeds the grid, the configured tires the drawing
        val page = show(R.layout.trailer_view, TrailerPresenterFactory.newInstance(Flowable.just(listOf()), trailerList(store), displayMode,
            alertsByTire(store), selectedTire, pressureUnit, temperatureUnit, Flowable.just(AutomaticTrailerLearning.NOT_ACTIVE)))
        val bird = page.findViewById<VehicleBirdView>(R.id.trailer_birds_eye_view)!!

        // With no learned tires the grid stays hidden and the configured trailer tires are drawn
        // in the bird view.
        assertEquals(View.VISIBLE, bird.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tire_grid_view)!!.visibility)
        assertEquals(2, bird.tires.size())
        tapTire(bird)
        assertEquals(selectedTire.value!!.identifier, bird.selectedTire)
        // The tapped tire belongs to the trailer, not the truck.
        assertTrue(!bird.selectedTire.isTruck)
    }

    @Test
    fun trailerPageListsLearnedTiresWithColdPressureAndShowsSearchingAndNoTires() {
        // Tire 21 has the INVALID location that trailer learning gives, and its cold pressure
        // status also sits at INVALID.
        val store = store(tire(21, 0, 0, Location2.INVALID), reading(21, 7000, 20), coldPressure(Location2.INVALID, 9000))
        // The learned list starts empty, so the status first reports that no trailer tires are
        // configured.
        val learned = BehaviorProcessor.createDefault(listOf<com.solraria.android.conticonnectdriver.alert.TireReading>())
        val atl = BehaviorProcessor.createDefault(AutomaticTrailerLearning.NOT_ACTIVE)
        val page = show(R.layout.trailer_view, TrailerPresenterFactory.newInstance(learned, Flowable.just(listOf()), displayMode,
            alertsByTire(store), selectedTire, pressureUnit, temperatureUnit, atl))
        val status = page.findViewById<TextView>(R.id.trailer_status_text)!!
        val grid = page.findViewById<TireGridView>(R.id.tire_grid_view)!!
        assertEquals("No trailer tires configured.", status.text.toString())

        // Pushes the store's tire list into the learned processor, which fills the grid with the
        // single learned tire.
        trailerList(store).subscribe(learned::onNext)
        idle()
        assertEquals(View.VISIBLE, grid.visibility)
        assertEquals(1, grid.tires.size)
        // The expected text comes from UnitFormatter.formatBar, so the check holds whatever format
        // that method gives 9000 mbar.
        assertEquals("Cold inflation pressure: " + UnitFormatter.formatBar(9000), page.findViewById<TextView>(R.id.trailer_rcp)!!.text.toString())
        tapTire(grid)
        // A grid tap selects the grid's only tire.
        assertEquals(grid.tires[0].identifier, selectedTire.value!!.identifier)

        // Learning becoming ONGOING switches the visible status to the searching text.
        atl.onNext(AutomaticTrailerLearning.ONGOING)
        idle()
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals("Searching for a trailer…", status.text.toString())
    }

    /** The texts a drawing draws. */
    private class TextCanvas : Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)) {
        /**
         * Records the substring from start to end of each drawText call with a CharSequence; other
         * drawText overloads are left to Canvas and not recorded.
         */
        val texts = ArrayList<String>()
        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            texts.add(text.substring(start, end))
        }
    }

    private fun assertDrawsPsi(bird: VehicleBirdView) {
        val texts = TextCanvas().also { bird.draw(it) }.texts
        // The drawing must contain tire 1's 8000 mbar formatted as psi; a failure prints every
        // recorded text.
        assertTrue(texts.toString(), texts.contains(UnitFormatter.formatPsi(8000)))
    }

    @Test
    fun aDrawingKeepsItsUnitsFromXmlAndWhenTurned() {
        val store = store(tire(1, 0, 0), reading(1, 8000, 20))
        val shown = show(R.layout.truck_view, TruckFragmentFactory.newInstance(store, alertsByTire(store), displayMode, selectedTire, pressureUnit, temperatureUnit))
            .findViewById<VehicleBirdView>(R.id.truck_birds_eye_view)!!
        // A view built from attributes with birdPressureUnit set to psi and no coordinator bound,
        // so only the attribute can choose its unit. It reuses the shown view's tires.
        val bird = VehicleBirdView(shown.context, Robolectric.buildAttributeSet().addAttribute(R.attr.birdPressureUnit, "psi").build())
        bird.tires = shown.tires
        // Gives the view the same 400 by 600 size as TextCanvas's bitmap.
        bird.layout(0, 0, 400, 600)
        assertDrawsPsi(bird)

        // Changing the direction must keep psi rather than falling back to another unit.
        bird.direction = Direction.UP
        assertDrawsPsi(bird)
    }

    @Test
    fun pagesBoundAgainFollowTheUnitSetting() {
        // Both tires sit at x = 8, so the truck and trailer pages are fed the same store.
        val store = store(tire(11, 8, 0), tire(12, 8, 3), reading(11, 8000, 20), reading(12, 8000, 20))
        val truck = show(R.layout.truck_view, TruckFragmentFactory.newInstance(store, alertsByTire(store), displayMode, selectedTire, pressureUnit, temperatureUnit))
        val trailer = show(R.layout.trailer_view, TrailerPresenterFactory.newInstance(Flowable.just(listOf()), trailerList(store), displayMode,
            alertsByTire(store), selectedTire, pressureUnit, temperatureUnit, Flowable.just(AutomaticTrailerLearning.NOT_ACTIVE)))
        // Both pages are detached and attached again before the unit changes, so psi can only
        // reach them through the second binding.
        rebind(truck)
        rebind(trailer)
        pressureUnit.set(PressureUnit.PSI)
        idle()
        assertEquals(PressureUnit.PSI, truck.findViewById<VehicleBirdView>(R.id.truck_birds_eye_view)!!.pressureUnit)
        assertEquals(PressureUnit.PSI, trailer.findViewById<VehicleBirdView>(R.id.trailer_birds_eye_view)!!.pressureUnit)
    }
}
