/*
 * Runs ConnectionMonitor over a StandInDongle, with the connection built by the same module and
 * factories the app uses. Every stream item is kept as a Result, so errors and messages sit side
 * by side in one list. streamingTires attaches the dongle, subscribes and waits for all three tire
 * ids. Each test then disturbs the link and looks only at results after an index taken just
 * before. A dropped link must report LostBluetoothConnectionException and then recover, an
 * undecodable frame must arrive as an EOFException while the stream goes on, and a failed write
 * must show up as a lost link.
 */
package com.solraria.android.conticonnectdriver.connection

import android.bluetooth.BluetoothAdapter
import com.jakewharton.rxrelay2.PublishRelay
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.TireStateStore
import com.solraria.android.cpcsdk.model.LostBluetoothConnectionException
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import com.solraria.android.cpcsdk.model.TtmData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInDongle
import tpms.sdk.bluetooth.link.bus.BusMessage
import io.reactivex.disposables.Disposable
import java.io.EOFException
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ConnectionMonitorTest {

    private val tires = listOf(
        StandInDongle.Tire(1, 1, 1, 850, 24, TireAlarmAndWarning.OK),
        StandInDongle.Tire(2, 1, 2, 840, 25, TireAlarmAndWarning.OK),
        StandInDongle.Tire(3, 2, 1, 700, 31, TireAlarmAndWarning.UNDER_INFLATION_WARNING))
    private val dongle = StandInDongle(tires)
    private val results = CopyOnWriteArrayList<Result<BusMessage>>()
    private lateinit var connection: CpcConnection

    @After
    fun tearDown() = dongle.stop()

    private fun await(seconds: Int, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /**
     * Collects the tire ids of TtmData among the results from index on; errors and other message
     * types are skipped. For example, tireIdsSince(beforeDrop) counts only readings received after
     * the drop.
     */
    private fun tireIdsSince(index: Int) = results.drop(index).mapNotNull { it.value?.value as? TtmData }.map { it.tireId }.toSet()

    /** The connection and monitor as the app's graph makes them, with the dongle chosen in the settings. */
    private fun monitor(): ConnectionMonitor {
        val app = RuntimeEnvironment.getApplication()
        val module = AppModule()
        val preferences = module.createRxPreferences(module.getDefaultSharedPreferences(app))
        val address = module.getBluetoothDevicePref(preferences, app).apply { set(StandInDongle.ADDRESS) }
        // The address preference is set before the connection is built, so the connection is made
        // to the dongle's address.
        connection = CpcConnectionFactory.provideCpcConnection(module, app, LinkControllerFactory.provideLinkController(CpcFactory()), address)
        // The relay is freshly created and the tests never push anything into it.
        return ConnectionMonitorFactory.newInstance(connection, PublishRelay.create(), module.getBluetoothAdapter())
    }

    /** The dongle attached and the monitor's stream subscribed until every tire has arrived. */
    private fun streamingTires(): Disposable {
        dongle.attach()
        val subscription = monitor().stream.subscribe { results.add(it) }
        await(30) { tireIdsSince(0) == setOf(1, 2, 3) }
        return subscription
    }

    @Test
    fun streamsTheDongleMessagesAndReconnectsAfterTheLinkDrops() {
        val subscription = streamingTires()

        // each tire's reading and alerts, from the messages as the alert store takes them
        val store = TireStateStore()
        // Only successful results go into the store, and each one is unwrapped to its BusMessage
        // first.
        results.filter { !it.isError }.forEach { if (store.hasReading(it.value!!)) store.withReading(it.value!!) }
        val readings = store.statesByPosition.mapValues { it.value.createTireReading() }
        assertEquals("8.5", readings.getValue(1).getPressureText(PressureUnit.BAR, emptyList()))
        // Tire 3 is sent at 31 °C, which is 87.8 °F, and the expected text is "87".
        assertEquals("87", readings.getValue(3).getTemperatureText(TemperatureUnit.FAHRENHEIT, emptyList()))
        // Tire 3's UNDER_INFLATION_WARNING shows up as LOW_PRESSURE. Tires 1 and 2 raise nothing.
        assertEquals(mapOf(1 to emptySet(), 2 to emptySet(), 3 to setOf(AlertType.LOW_PRESSURE)),
            store.statesByPosition.mapValues { tire -> tire.value.evaluateAlerts().map { it.alertType }.toSet() })

        // The count taken before the drop keeps earlier readings from satisfying the waits below.
        // Both the lost-link error and all three tires must appear after this index, which shows
        // that the monitor reconnected.
        val beforeDrop = results.size
        dongle.drop()
        await(10) { results.drop(beforeDrop).any { it.isError && it.error is LostBluetoothConnectionException } }
        await(30) { tireIdsSince(beforeDrop) == setOf(1, 2, 3) }
        subscription.dispose()
    }

    @Test
    fun aFrameThatCannotBeDecodedArrivesAsAnErrorAndTheStreamGoesOn() {
        val subscription = streamingTires()

        // a tire frame (FF02) that announces eight data bytes and holds two: its decoder reads past the end
        val beforeShortFrame = results.size
        dongle.sendLine("T18FF02338" + "0C64")
        await(10) { results.drop(beforeShortFrame).any { it.error is EOFException } }
        // Counting tires from the first EOFException onward shows that readings keep flowing after
        // the bad frame.
        await(10) { tireIdsSince(results.indexOfFirst { it.error is EOFException }) == setOf(1, 2, 3) }
        // A frame that fails to decode must never be reported as a lost link.
        assertTrue(results.drop(beforeShortFrame).none { it.error is LostBluetoothConnectionException })
        subscription.dispose()
    }

    @Test
    fun aCommandThatCannotBeWrittenEndsTheStreamAsALostLink() {
        val subscription = streamingTires()

        // the dongle's end of the app-to-dongle pipe goes away, so the app's next write fails
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInDongle.ADDRESS)
        shadowOf(device.createRfcommSocketToServiceRecord(StandInDongle.SERIAL_PORT))
            .outputStreamSink.close()
        val beforeWrite = results.size
        // removeDevices(false) is the call here that makes the app write a command down the pipe
        // that was just closed.
        connection.removeDevices(false)
        await(10) { results.drop(beforeWrite).any { it.isError && it.error is LostBluetoothConnectionException } }
        subscription.dispose()
    }
}
