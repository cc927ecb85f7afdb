/*
 * Runs CcdService under Robolectric against StandInDongle, which serves three tires, and, where a
 * test needs uploads, against FleetBackend and TelemetryBroker reached through Transport.DEFAULT.
 * Each test commits its preferences first. Then start() attaches the dongle and creates the
 * service. Assertions poll the posted notifications, the stored preferences or the broker's
 * messages through await, which keeps running the main looper until the condition holds or time
 * runs out. Because the tires list is shared with the dongle, replacing an entry changes what the
 * service reads, and stop() tears down everything started, including the process-wide Transport
 * session.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.service

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import androidx.preference.PreferenceManager
import app.net.Transport
import com.scottyab.rootbeer.RootBeer
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.debugreport.DebugReportNotifier
import com.solraria.android.conticonnectdriver.debugreport.model.ReportResult
import com.solraria.android.conticonnectdriver.util.alarm.AlarmScheduler
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import java.io.ByteArrayInputStream
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import standin.FleetBackend
import standin.ReportCloud
import standin.StandInCa
import standin.StandInDongle
import standin.TelemetryBroker

/** The background service, started as the app starts it, with the stand-in dongle and the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class CcdServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Copy-on-write, because the test replaces entries while the dongle reads the list; the third
     * tire starts at 700 with an under-inflation warning and the others are OK.
     */
    private val tires = CopyOnWriteArrayList(listOf(
        StandInDongle.Tire(1, 1, 1, 850, 24, TireAlarmAndWarning.OK, 12, 160),
        StandInDongle.Tire(2, 1, 2, 840, 25, TireAlarmAndWarning.OK, 13, 150),
        StandInDongle.Tire(3, 2, 1, 700, 31, TireAlarmAndWarning.UNDER_INFLATION_WARNING, 14, 140)))
    private val dongle = StandInDongle(tires)
    /**
     * Brokers, backends and report clouds registered here are closed after each test, only once
     * the service and dongle have stopped.
     */
    private val closing = mutableListOf<AutoCloseable>()
    private var service: ServiceController<CcdService>? = null

    @Before
    fun chooseTheDongle() {
        // Committed before start(), so the service finds the dongle's address when it is created.
        setting(R.string.bluetooth_device_setting_key, StandInDongle.ADDRESS)
        // the phone's notification sound, which the service plays with its alerts
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), ShadowMediaPlayer.MediaInfo(500, 0))
    }

    @After
    fun stop() {
        // Transport.DEFAULT is shared by every test, so logging out keeps one test's session from
        // carrying into the next.
        service?.destroy()
        dongle.stop()
        Transport.DEFAULT.logout()
        closing.forEach { it.close() }
    }

    @Test
    fun lowTireIsNotifiedUntilItRecoversAndALostDongleShowsNoDataUntilItIsBack() {
        start()
        // Only the under-inflated third tire is expected to raise 403, with no 401 posted, and
        // 403's title ends with a closing parenthesis.
        await { notification(403) != null }
        assertNull(notification(401))
        assertTrue(title(403)!!.endsWith(")"))

        // Raising the pressure to 850 with OK clears the warning, so 403 must disappear and 334
        // must report monitoring active again.
        tires[2] = StandInDongle.Tire(3, 2, 1, 850, 31, TireAlarmAndWarning.OK, 14, 140)
        await { notification(403) == null }
        await { title(334) == app.getString(R.string.tire_monitoring_active) }

        // The longer timeouts cover noticing the lost link and reconnecting, which must happen
        // with no second attach().
        dongle.drop()
        await(60) { title(334) == app.getString(R.string.tire_monitoring_inactive) }
        await(60) { title(334) == app.getString(R.string.tire_monitoring_active) }
    }

    @Test
    @Config(instrumentedPackages = ["com.scottyab.rootbeer"], shadows = [RootedPhone::class])
    fun rootedPhoneEndsLiveDataAndItsNoticeOutlastsIncomingData() {
        // Switched on first so the test can see the service switch it off once root is found.
        setting(R.string.live_vehicle_key, true)
        start()
        // The tire notice still arrives after root is found, while 340 keeps the root title.
        await { notification(403) != null }
        assertEquals(app.getString(R.string.root_detected_title), title(340))
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.live_vehicle_key), true))
    }

    @Test
    fun liveDataUploadsTheSingleConfiguredVehicleThenRowsOnSchedule() {
        val (backend, broker) = backend()
        setting(R.string.live_location_key, true)
        // Permission and an enabled GPS provider must be in place before start() so the service
        // can take location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)!!
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        start()

        // thresholds as the controller reports them: under-pressure 80 %, extreme 40 %, over-temperature 90 °C
        await { backend.configurations[CCU] != null }
        val configuration = backend.configurations.getValue(CCU)
        // The pressure thresholds arrive as shortfalls from full pressure: 80 % becomes 20 and 40
        // % becomes 60, while the temperature of 90 passes unchanged.
        assertEquals(listOf("v-1", "2", "3", "20", "60", "90"), listOf("vehicleId", "axlesNumber", "ttmNumber",
            "lowPressureThreshold", "veryLowPressureThreshold", "highTemperatureThreshold").map { configuration.get(it).asString })
        assertEquals("cv-1", PreferenceManager.getDefaultSharedPreferences(app).getString("live_vehicle_cvid", null))

        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5; longitude = 13.25; altitude = 34.0
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        val topics = mutableSetOf<String>()
        // poll() may give null, so topics are gathered across passes until both tire-condition
        // topics and the GPS topic have been published.
        await(30) {
            broker.poll()?.let { topics.add(it.topic) }
            topics.containsAll(listOf("fleet/test/tire_condition", "fleet/test/tire_condition_2", "fleet/test/gps"))
        }
    }

    @Test
    fun mutedAnswerHoldsUploadsBackForTheIntervalGiven() {
        // Mutable so the mute can be lifted later; the 1 sets the interval the backend's answer
        // asks the app to hold uploads back.
        val muted = ConcurrentHashMap(mapOf("otp-1" to FleetBackend.Mute("device_muted", 1)))
        val (backend, broker) = backend(muted)
        start()
        await { backend.configurations[CCU] != null }
        // the first uploads after learning (TC2 after 5 s, the vehicle status once the alerts settled) get the mute
        awaitFor(Duration.ofSeconds(9))
        // With the mute lifted, 45 s of looper time plus 6 s of real time still lie inside the
        // held interval, so no Transport session and no published message are expected.
        muted.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45))
        awaitFor(Duration.ofSeconds(6))
        assertFalse(Transport.DEFAULT.hasSession())
        assertNull(broker.poll())

        // 20 s more, 65 s of looper time in all, passes the interval, and the next
        // tire_condition_2 upload must reach the broker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        await { broker.poll()?.topic == "fleet/test/tire_condition_2" }
    }

    @Test
    fun debugReportIsZippedUploadedAndItsCodeListed() {
        val cloud = ReportCloud("eu-central-1:00000000-0000-0000-0000-000000000000", "example-upload-bucket").also { closing.add(it) }
        start()
        // Waiting for the CCU id means the report has the controller's identification to include.
        await { service!!.get().rxCPC.ccuId == CCU }
        awaitFor(Duration.ofSeconds(2)) // a system status after the identification
        val binder = service!!.get().onBind(Intent()) as CcdService.CcdServiceBinder
        // Only the two endpoint strings point at ReportCloud; every other resource comes from the
        // app.
        val settings = SettingsContext(app, mapOf(R.string.debug_report_s3_endpoint to cloud.url,
            R.string.debug_report_cognito_endpoint to cloud.url))
        var result: ReportResult? = null
        binder.exportDebugReport(settings) { result = it }
        await { result != null }

        val code = (result as ReportResult.Success).code
        // The object is stored under the code plus .zip, and its first entry is a text report
        // named after the same code.
        val zip = ZipInputStream(ByteArrayInputStream(cloud.objects.getValue("$code.zip")))
        assertEquals("$code.txt", zip.nextEntry!!.name)
        val report = zip.bufferedReader().readText()
        // Report lines are tab-indented key: value pairs, and passing the report as the message
        // prints it on failure.
        assertTrue(report, report.contains("\tccuId: $CCU\n") && report.contains("\tttmCount: 3\n"))
        assertTrue(code.endsWith("_$CCU"))

        DebugReportNotifier.showReportNotification(app, code)
        assertEquals(code, notification(21149)!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun bootStartsTheService() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The boot broadcast is delivered on the main looper, so it must be idled before the
        // started service is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ComponentName(app, CcdService::class.java), shadowOf(app).nextStartedService.component)
    }

    @Test
    fun reminderIsSetInTheBackgroundAndCancelledInTheForeground() {
        // Moving this activity from started to stopped is how the test sends the app to the
        // background.
        val screen = Robolectric.buildActivity(Activity::class.java).create().start()
        val alarm = AlarmScheduler.getInstance(app)
        assertFalse(alarm.isAlarmSet)
        screen.stop()
        assertTrue(alarm.isAlarmSet)

        // Sends the alarm's broadcast directly instead of waiting for the scheduled time, and the
        // receiver must post 1149 with the reminder title.
        app.sendBroadcast(Intent(app, com.solraria.android.conticonnectdriver.util.alarm.AlarmReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.remember_app_title), title(1149))
        // Returning to the foreground must both cancel the alarm and remove the reminder
        // notification.
        screen.start()
        assertFalse(alarm.isAlarmSet)
        assertNull(notification(1149))
    }

    /**
     * create() runs onCreate only, and tests needing the backend call backend() before this
     * because the service reads the OTP and live-data settings as it is created.
     */
    private fun start() {
        dongle.attach()
        service = Robolectric.buildService(CcdService::class.java).create()
    }

    /** The stand-in backend and broker, Transport pointed at them and authenticated, live data on. */
    private fun backend(muted: Map<String, FleetBackend.Mute> = emptyMap()): Pair<FleetBackend, TelemetryBroker> {
        val ca = StandInCa()
        val broker = TelemetryBroker(ca, "fleet/test").also { closing.add(it) }
        val vehicle = mapOf("vehicleId" to "v-1", "LPN" to "B-XY 12", "CVID" to "cv-1", "CCU_Configured" to true)
        val backend = FleetBackend(ca, setOf("otp-1"), mapOf(CCU to listOf(vehicle)), broker, muted).also { closing.add(it) }
        // The active network is given internet capability so the app treats the backend as
        // reachable.
        val network = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, internet)
        Transport.DEFAULT.initialize(SettingsContext(app, mapOf(R.string.backend_base_url to backend.url,
            R.string.backend_reachability_url to "https://localhost/", R.string.backend_trust_certificates to ca.pem)))
        // The mute map is emptied while logging in so the login itself is not muted, then
        // refilled, and an immutable map such as the default is left as it is.
        val saved = muted.toMap()
        (muted as? MutableMap)?.clear()
        var authenticated = false
        // The failure callback turns an authentication error into a test failure.
        Transport.DEFAULT.authenticate("otp-1", { authenticated = true }, { throw AssertionError(it.toString()) })
        await { authenticated }
        (muted as? MutableMap)?.putAll(saved)
        setting(R.string.otp_key, "otp-1")
        setting(R.string.live_vehicle_key, true)
        return backend to broker
    }

    /**
     * commit() writes synchronously, so the value is in place before the service starts; Booleans
     * are stored as booleans and anything else as its string, such as the dongle address.
     */
    private fun setting(key: Int, value: Any) = PreferenceManager.getDefaultSharedPreferences(app).edit().apply {
        if (value is Boolean) putBoolean(app.getString(key), value) else putString(app.getString(key), value.toString())
    }.commit()

    /**
     * Looks up by id with no tag what the service posted, giving null when nothing with that id is
     * showing.
     */
    private fun notification(id: Int): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(null, id)

    private fun title(id: Int) = notification(id)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    // runs the main looper, as the app's main thread would, until the condition holds
    private fun await(seconds: Int = 30, condition: () -> Boolean) {
        // The condition is checked before the deadline, so a condition that already holds never
        // times out.
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            // The pause lets the service's background threads and the servers progress between
            // looper runs.
            Thread.sleep(20)
        }
    }

    private fun awaitFor(time: Duration) {
        val end = System.currentTimeMillis() + time.toMillis()
        // The timeout is five seconds longer than the wait, for example 14 s for 9 s, so await
        // cannot time out before the end is reached.
        await((time.seconds + 5).toInt()) { System.currentTimeMillis() >= end }
    }

    /** The app's context with the settings given here in place of the resource values. */
    private class SettingsContext(base: Context, settings: Map<Int, String>) : ContextWrapper(base) {
        /**
         * Built from the app's own assets, metrics and configuration so that only getString(id)
         * differs; Context.getString goes through getResources, so code reading a setting by
         * resource id gets the override.
         */
        private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            override fun getString(id: Int): String = settings[id] ?: super.getString(id)
        }

        override fun getResources(): Resources = resources
    }

    /** A rooted phone, as root detection finds it. */
    @Implements(RootBeer::class)
    class RootedPhone {
        /**
         * Under this shadow every isRooted() call answers true.
         */
        @Implementation
        fun isRooted() = true
    }

    private companion object {
        // the stand-in controller's CCU id, 2A5F, as the app gives it
        const val CCU = "10847"
    }
}
