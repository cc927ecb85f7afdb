/*
 * Runs the app's main screen as a program: main sets the vehicle property, runs show through JUnit
 * and exits with 0 or 1. show reads the tires from the file. start then seeds the preferences,
 * enables Bluetooth, attaches a StandInDongle, builds MainActivity and pumps the main looper for
 * the given seconds so readings can reach the views. screenTexts walks the window's view tree for
 * what is shown, and show finally tries to draw the window into a PNG.
 */
package com.solraria.android.conticonnectdriver

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.conticonnectdriver.ui.MainActivity
import com.solraria.android.conticonnectdriver.ui.vehicle.view.TireGridView
import com.solraria.android.conticonnectdriver.ui.vehicle.view.VehicleBirdView
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInDongle
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as a phone would, with Robolectric as its host: the launcher activity through the
 * real Application and graph, the stand-in dongle bonded and chosen, serving the vehicle of a file.
 * Prints what the screen shows and writes target/main-screen.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreen {

    @Test
    fun show() {
        // The vehicle property is required: without it File receives null and the run fails here.
        val file = File(System.getProperty("vehicle"))
        // The seconds property defaults to 20. Any line that is exactly "learning" after trimming
        // turns on the learning flag.
        val activity = start(readVehicle(file), Integer.getInteger("seconds", 20), file.readLines().any { it.trim() == "learning" })
        screenTexts(activity.window.decorView).forEach(::println)
        val root = activity.window.decorView
        try {
            // A zero-sized window or missing native graphics makes this block throw. The catch
            // reports only the exception's class, and the texts already printed still stand.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen written to target/main-screen.png")
        } catch (e: Throwable) {
            println("No screen image: native graphics do not run here (${e.javaClass.simpleName})")
        }
    }

    companion object {
        /** Lines "id axle wheel pressure temperature [alarm]", e.g. "3 2 1 700 31 UNDER_INFLATION_WARNING"; "learning" is no tire. */
        fun readVehicle(file: File) = file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") && it != "learning" }.map {
            val f = it.split(Regex("\\s+"))
            StandInDongle.Tire(f[0].toInt(), f[1].toInt(), f[2].toInt(), f[3].toInt(), f[4].toInt(),
                if (f.size > 5) TireAlarmAndWarning.valueOf(f[5]) else TireAlarmAndWarning.OK)
        }

        /** A returning driver: terms and privacy accepted, the dongle chosen (trailer [learning] ongoing); the main looper runs for [seconds]. */
        fun start(tires: List<StandInDongle.Tire>, seconds: Int, learning: Boolean = false): Activity {
            val app = RuntimeEnvironment.getApplication()
            // commit writes synchronously, so the values are in place before MainActivity is
            // built: both document keys hold 10100, and the chosen device is the dongle's address.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.terms_of_use_key), 10100)
                .putInt(app.getString(R.string.data_protection_key), 10100)
                .putString(app.getString(R.string.bluetooth_device_setting_key), StandInDongle.ADDRESS)
                .commit()
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            // The dongle is attached before the activity exists, so it can already be reached when
            // the app connects to the stored address.
            StandInDongle(tires).apply { this.learning = learning }.attach()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Ten rounds of 100 ms per second, so 20 seconds gives 200 rounds. Real time passes
            // for background work, and idle runs whatever it has posted to the main thread.
            repeat(seconds * 10) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return activity
        }

        /** The texts of the visible views; the drawings give their tires' values as they draw them. */
        fun screenTexts(view: View): List<String> = when {
            // when takes the first matching branch: an invisible view hides its whole subtree,
            // blank texts are dropped, and the two tire drawings are reported by their values
            // before the general ViewGroup branch could walk into them.
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is VehicleBirdView -> view.tires.values().map { tireText(it, view.tireDisplayMode, view) }
            view is TireGridView -> view.tires.map { tireText(it, view.tireDisplayMode, view) }
            view is ViewGroup -> (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun tireText(tire: TireReading, mode: MeasurementType, view: View): String {
            // Only the two drawing types reach this function, so anything that is not a
            // VehicleBirdView is cast to TireGridView.
            val (pressureUnit, temperatureUnit) = when (view) {
                is VehicleBirdView -> view.pressureUnit to view.temperatureUnit
                else -> (view as TireGridView).pressureUnit to view.temperatureUnit
            }
            val value = if (mode == MeasurementType.PRESSURE) tire.getPressureText(pressureUnit, emptyList()) + " " + pressureUnit
            else tire.getTemperatureText(temperatureUnit, emptyList()) + " " + temperatureUnit
            // A tire without a location prints "null" as its position, as in "tire 3 at null: …".
            // Otherwise the position prints as x/y.
            return "tire ${tire.identifier.tireId} at ${tire.identifier.location?.let { "${it.xPosition}/${it.yPosition}" }}: $value"
        }

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("vehicle", args[0])
            val result = JUnitCore.runClasses(MainScreen::class.java)
            // Failure traces are printed before exitProcess, because exiting would end the process
            // before anything else could report them.
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
