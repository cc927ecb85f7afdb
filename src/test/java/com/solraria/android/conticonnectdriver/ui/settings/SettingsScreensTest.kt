/*
 * Runs SettingsActivity under CpcConnectApp with AppModule's preferences, clicking preferences by
 * key. Results are read from started intents, dialog fragments found by tag, toasts, logs and
 * stored preferences. Tests that need the dongle attach StandInDongle and connect the fragment's
 * rxContiPressureCheck until it reports its ids and versions. Backend tests start a FleetBackend
 * and a TelemetryBroker sharing one StandInCa, and point Transport.DEFAULT at them through
 * SettingsContext. They then drive the live switch, the OTP input and the vehicle selection
 * dialogs. Whatever a test opens goes into closing and is closed in tearDown after the dongle
 * stops. Network and dongle work run off the main thread, so await polls while draining the main
 * looper.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.net.Transport
import app.vehicle.telemetry.AuthState
import com.jakewharton.processphoenix.ProcessPhoenix
import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.DisplayMode
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.connection.AppModule
import com.solraria.android.conticonnectdriver.ui.MainActivity
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.security.Permission
import java.time.Duration
import standin.FleetBackend
import standin.StandInCa
import standin.StandInDongle
import standin.TelemetryBroker
import timber.log.Timber

/** The settings screens opened as the main screen opens them, each doing its work. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CpcConnectApp::class)
class SettingsScreensTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val module = AppModule()
    /**
     * The preferences come from AppModule, the same object the assertions read stored values
     * through.
     */
    private val prefs = module.createRxPreferences(module.getDefaultSharedPreferences(app))
    private val dongle = StandInDongle(listOf(StandInDongle.Tire(1, 1, 1, 850, 24, TireAlarmAndWarning.OK)))
    /**
     * Resources opened by a test: connections, backend, broker and the transport's logout. They
     * are closed after each test in the order added.
     */
    private val closing = mutableListOf<AutoCloseable>()
    /**
     * Set by openSettings. After controller.recreate the activity is a new instance, so tests that
     * recreate reach it through controller.get().
     */
    private lateinit var controller: ActivityController<SettingsActivity>

    @After
    fun tearDown() {
        // The dongle is stopped before the registered resources are closed.
        dongle.stop()
        closing.forEach { it.close() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(condition: () -> Boolean) {
        // The deadline is 30 000 ms after the call.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // The timeout check runs before each idle, so a condition never met fails with "timed
            // out" rather than looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle()
            // The short sleep lets background threads make progress between main-looper drains.
            Thread.sleep(20)
        }
    }

    /** Settings as the main screen's menu opens it, its preference list laid out. */
    private fun openSettings(): SettingsActivity {
        // the app and its main screen have already read the mode and units, which stores their defaults
        module.getDayNightModePref(prefs, app)
        module.getPressureUnitPref(prefs, app)
        module.getTemperatureUnitPref(prefs, app)
        // setup takes the activity through create, start and resume; the controller is kept for
        // later recreate calls.
        controller = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup()
        idle()
        return controller.get()
    }

    /**
     * The settings fragment is the one placed in android.R.id.content.
     */
    private fun SettingsActivity.settings() = supportFragmentManager.findFragmentById(android.R.id.content) as SettingsFragment
    private fun SettingsActivity.click(key: String) {
        settings().findPreference(key).performClick()
        idle()
    }
    /**
     * Casts to the reified fragment type; a tag with no fragment makes the cast of null to a
     * non-null type throw.
     */
    private inline fun <reified T : DialogFragment> SettingsActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as T
    private fun RecyclerView.clickRow(position: Int) {
        // The list is measured and laid out at exactly 800 by 1200 so that holders exist for the
        // rows on screen. A position outside that area yields a null holder and !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 1200)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The dongle bonded and the app's link to it up, as the service keeps it. */
    private fun connectDongle(settings: SettingsActivity) {
        // The dongle's address is stored as the chosen device before the dongle is attached and
        // the connection is made.
        module.getBluetoothDevicePref(prefs, app).set(StandInDongle.ADDRESS)
        dongle.attach()
        val connection = settings.settings().rxContiPressureCheck
        // The disconnect is registered before connecting, so tearDown ends the link even if the
        // wait below times out.
        closing.add(AutoCloseable { connection.disconnect() })
        // Errors are swallowed here; a failed connection shows as the await timing out.
        connection.connect(BluetoothAdapter.getDefaultAdapter()).subscribe({}, {})
        // Ready is not enough on its own: the CCU id and the ECU software version must also have
        // been read.
        await { connection.isReady && connection.ccuId.isNotEmpty() && connection.getEcuSoftwareVersion().isNotEmpty() }
    }

    @Test
    fun systemInformationAndLicencesOpenAndTheCrashReportingSwitchRestartsTheApp() {
        val settings = openSettings()
        connectDongle(settings)
        val connection = settings.settings().rxContiPressureCheck

        settings.click("SYSTEM_INFO_KEY")
        // Builds the system information activity from the intent that the click started.
        val info = Robolectric.buildActivity(SystemInformationActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        fun text(id: Int) = info.requireViewById<TextView>(id).text.toString()
        // The three shown values must equal what the connection reports for the dongle software,
        // the CCU id and the ECU software.
        assertEquals(listOf(connection.getDongleSoftwareVersion(), connection.ccuId, connection.getEcuSoftwareVersion()),
            listOf(text(R.id.dongle_value), text(R.id.ccu_id_value), text(R.id.ccu_version_value)))
        assertTrue(text(R.id.app_value).isNotEmpty())

        settings.click("OPEN_SOURCE_LICENSES_KEY")
        val licences = Robolectric.buildActivity(OpenSourceLicenseActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // One list row per entry in the open-source library names array.
        assertEquals(app.resources.getStringArray(R.array.open_source_libraries).size,
            licences.requireViewById<RecyclerView>(R.id.open_source_recycler).adapter!!.itemCount)

        settings.click("ANONYMOUS_CRASH_REPORTING_KEY")
        // The switch's default is on, so one click stores false.
        assertFalse(module.getDefaultSharedPreferences(app).getBoolean("ANONYMOUS_CRASH_REPORTING_KEY", true))
        assertEquals(app.getString(R.string.restarting), ShadowToast.getTextOfLatestToast())
        // Runs one second of the main looper with exit refused; the restart asks for exit status
        // 0.
        assertEquals(0, exitStatus { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) })
        val rebirth = shadowOf(settings).nextStartedActivity
        // The next started intent resolves to ProcessPhoenix's activity.
        assertEquals(ProcessPhoenix::class.java.name, app.packageManager.resolveActivity(rebirth, 0)!!.activityInfo.name)
        // That intent carries exactly one restart intent, under the "phoenix_restart_intents"
        // extra, and it targets MainActivity.
        val restart = rebirth.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")!!.single()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
    }

    @Test
    fun withCrashReportingOnAnErrorWhoseExceptionHasNoMessageIsReported() {
        // The exception has no message, yet a log line beginning with the given message must
        // appear under the crash-reporting tag.
        Timber.e(IOException(), "Link to the dongle failed")
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").any { it.msg.startsWith("Link to the dongle failed") })
    }

    /** Runs the block with the JVM's exit refused, as the restarting process ends itself there; gives the status it asked for. */
    private fun exitStatus(block: () -> Unit): Int? {
        var status: Int? = null
        // Permission checks other than exit pass without doing anything, so the block runs as
        // usual.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                // Records the requested status and throws, so the JVM keeps running.
                status = code
                throw SecurityException("exit $code")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
        } finally {
            // The manager is removed in finally, so later code runs without it even if the block
            // fails.
            System.setSecurityManager(null)
        }
        // Null when the block never asked to exit.
        return status
    }

    @Test
    fun aUnitChoiceIsStoredAndShown() {
        val settings = openSettings()
        val unit = settings.settings().findPreference(app.getString(R.string.pressure_setting_key)) as PressurePreference
        // The summary starts as "bar", the default pressure unit stored when openSettings read it.
        assertEquals("bar", unit.summary)

        unit.performClick()
        idle()
        // The list dialog is the DialogFragment that androidx.preference adds under this tag.
        val picker = settings.dialog<DialogFragment>("androidx.preference.PreferenceFragment.DIALOG").dialog as AlertDialog
        // Clicks the row at PSI's ordinal, so the list rows must follow PressureUnit's enum order.
        picker.listView.performItemClick(null, PressureUnit.PSI.ordinal, 0L)
        idle()

        assertEquals(PressureUnit.PSI, unit.pressureUnit.get())
        // The choice must also be visible through AppModule's own preference.
        assertEquals(PressureUnit.PSI, module.getPressureUnitPref(prefs, app).get())
        assertEquals("psi", unit.summary)
    }

    @Test
    fun aChosenDongleIsStoredAndSettingsCloses() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // Two devices are bonded, the dongle and another address.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(StandInDongle.ADDRESS), adapter.getRemoteDevice("11:22:33:44:55:66")))
        val settings = openSettings()

        settings.click("SELECT_DONGLE")
        val choice = settings.dialog<DialogFragment>("dongle_selection_fragment").view!!
        val list = choice.requireViewById<RecyclerView>(R.id.dongle_selection_list)
        // Of the two bonded devices only one row is listed.
        assertEquals(1, list.adapter!!.itemCount)
        list.clickRow(0)
        choice.requireViewById<View>(R.id.dongle_selection_confirm).performClick()
        idle()

        assertEquals(StandInDongle.ADDRESS, module.getBluetoothDevicePref(prefs, app).get())
        // Confirming the dongle stores its address and finishes settings.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun theDebugReportDialogTappedBeforeTheServiceIsBoundStaysOpenAndCloses() {
        // Any bind to CcdService gets the binder of a freshly created CcdService.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CcdService::class.java), CcdService().onBind(Intent()))
        val settings = openSettings()
        settings.settings().findPreference("DEBUG_REPORT_KEY").performClick()
        settings.supportFragmentManager.executePendingTransactions() // the dialog shown, its service bind still on its way
        val report = settings.dialog<DialogFragment>("ReportDialogFragment").view!!
        // Tapped while the service bind is still pending; the negative button must stay visible.
        report.requireViewById<View>(R.id.btn_positive).performClick()
        assertEquals(View.VISIBLE, report.requireViewById<View>(R.id.btn_negative).visibility)

        report.requireViewById<View>(R.id.btn_negative).performClick()
        idle()
        // The negative button, once the looper has run, removes the dialog fragment.
        assertEquals(null, settings.supportFragmentManager.findFragmentByTag("ReportDialogFragment"))
    }

    /** Backend settings from the settings list, with the backend stand-in and the service's binder in place. */
    private fun backendSettings(vehicles: List<Map<String, Any>>): Pair<SettingsActivity, FleetBackend> {
        val ca = StandInCa()
        // The broker is registered for closing as soon as it is built.
        val broker = TelemetryBroker(ca, "fleet/test").also { closing.add(it) }
        val network = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        // The active network is given internet capability, so the app sees itself online.
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, internet)
        // Binding to CcdService gets a fresh instance's binder, as in the debug report test.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, CcdService::class.java), CcdService().onBind(Intent()))

        val settings = openSettings()
        connectDongle(settings)
        // The backend accepts only "otp-1" and serves the vehicle list under the connected
        // dongle's CCU id. It must therefore be built after connectDongle has read that id.
        val backend = FleetBackend(ca, setOf("otp-1"), mapOf(settings.settings().rxContiPressureCheck.ccuId to vehicles), broker)
        closing.add(backend)
        // Logs the default transport out during tearDown, so no session carries over to the next
        // test.
        closing.add(AutoCloseable { Transport.DEFAULT.logout() })
        // SettingsContext replaces the backend base URL, the reachability URL and the trusted
        // certificates (the CA's PEM) with values for this test. Every other resource stays as it
        // is.
        Transport.DEFAULT.initialize(SettingsContext(app, mapOf(R.string.backend_base_url to backend.url,
            R.string.backend_reachability_url to "https://localhost/", R.string.backend_trust_certificates to ca.pem)))

        settings.click("BACKEND_SETTINGS")
        return settings to backend
    }

    private fun SettingsActivity.switchLiveOn() {
        // Turning the live switch on starts the flow: it asks for an OTP while not authenticated.
        dialog<DialogFragment>("backend_settings_fragment").view!!.requireViewById<SwitchCompat>(R.id.bs_live_switch_value).performClick()
        idle()
    }

    private fun SettingsActivity.enterOtp(otp: String) {
        switchLiveOn()
        submitOtp(otp)
    }

    private fun SettingsActivity.submitOtp(otp: String) {
        // The OTP input is the AlertDialog of the fragment tagged otp_input_fragment.
        val input = dialog<DialogFragment>("otp_input_fragment").dialog as AlertDialog
        input.requireViewById<EditText>(R.id.input)!!.setText(otp)
        // No idle follows the submit; callers wait on the result themselves.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun SettingsActivity.awaitVehicleChoice() = await {
        // The confirm button becomes visible only once the vehicle list is shown, which is what
        // the wait relies on.
        supportFragmentManager.findFragmentByTag("vehicle_selection_fragment")?.view?.requireViewById<View>(R.id.vehicle_selection_confirm)?.visibility == View.VISIBLE
    }

    /** Chooses the second of the listed vehicles and waits for its upload, which it checks; gives the CCU id. */
    private fun SettingsActivity.chooseSecondVehicle(backend: FleetBackend): String {
        awaitVehicleChoice()
        val choice = dialog<DialogFragment>("vehicle_selection_fragment").view!!
        // Row 1 is the second vehicle, v-2.
        choice.requireViewById<RecyclerView>(R.id.vehicle_selection_list).clickRow(1)
        choice.requireViewById<View>(R.id.vehicle_selection_confirm).performClick()
        val ccuId = settings().rxContiPressureCheck.ccuId
        // Waits for both the upload of a configuration for this CCU id and the closing of the
        // selection dialog.
        await { backend.configurations[ccuId] != null && supportFragmentManager.findFragmentByTag("vehicle_selection_fragment") == null }
        // The uploaded configuration names v-2 as its vehicleId.
        assertEquals("v-2", backend.configurations.getValue(ccuId).get("vehicleId").asString)
        return ccuId
    }

    @Test
    fun theOtpAuthenticatesAndTheChosenVehicleIsUploaded() {
        val (settings, backend) = backendSettings(listOf(
            mapOf("vehicleId" to "v-1", "LPN" to "B-XY 12", "CVID" to "cv-1", "CCU_Configured" to false),
            mapOf("vehicleId" to "v-2", "LPN" to "B-XY 34", "CVID" to "cv-2", "CCU_Configured" to false)))
        settings.enterOtp("otp-1")
        val ccuId = settings.chooseSecondVehicle(backend)

        val rows = settings.dialog<DialogFragment>("backend_settings_fragment").view!!
        // The rows show the OTP used, the chosen vehicle's CVID and plate, and the dongle's CCU
        // id.
        assertEquals(listOf("otp-1", "cv-2", "B-XY 34", ccuId), listOf(R.id.bs_otp_value, R.id.bs_live_cvid_value, R.id.bs_live_lp_value,
            R.id.bs_ccu_id_value).map { rows.requireViewById<TextView>(it).text.toString() })
        // A completed upload turns on the live-vehicle preference.
        assertTrue(module.getLiveVehiclePref(prefs, app).get())
    }

    @Test
    fun turningTheScreenWhileTheOtpOrTheVehicleIsAskedKeepsTheFlow() {
        val (settings, backend) = backendSettings(listOf(
            mapOf("vehicleId" to "v-1", "LPN" to "B-XY 12", "CVID" to "cv-1", "CCU_Configured" to false),
            mapOf("vehicleId" to "v-2", "LPN" to "B-XY 34", "CVID" to "cv-2", "CCU_Configured" to false)))
        settings.switchLiveOn()
        // Recreated while the OTP is asked; submitOtp on the new instance needs the OTP dialog
        // fragment to be restored there.
        controller.recreate()
        controller.get().submitOtp("otp-1")
        controller.get().awaitVehicleChoice()
        // Recreated again while the vehicle list is shown; choosing must still complete the
        // upload.
        controller.recreate()
        controller.get().chooseSecondVehicle(backend)
        assertTrue(module.getLiveVehiclePref(prefs, app).get())
    }

    @Test
    fun turningTheScreenWhileTheVehiclesLoadOrAWrongOtpIsCheckedAsksAgain() {
        // The backend lists no vehicles for this CCU.
        val (settings, _) = backendSettings(emptyList())
        // "otp-2" is not an accepted OTP.
        settings.enterOtp("otp-2")
        controller.recreate() // the check's answer comes to the screen that asked
        // Waits for the rejection to reach the transport's session before idling.
        await { Transport.DEFAULT.session == AuthState.NOT_AUTHENTICATED }
        idle()
        controller.get().submitOtp("otp-1") // the turned screen asks again
        // Runs main-looper tasks one at a time, so the loop stops as soon as the selection
        // fragment is added, before the empty list can be handled. When the looper is idle it
        // sleeps 5 ms while background work continues.
        val end = System.currentTimeMillis() + 30_000
        while (controller.get().supportFragmentManager.findFragmentByTag("vehicle_selection_fragment") == null) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(5) else shadowOf(Looper.getMainLooper()).runOneTask()
        }
        controller.recreate() // while the (empty) vehicle list loads
        val rows = controller.get().dialog<DialogFragment>("backend_settings_fragment").view!!
        val error = rows.requireViewById<TextView>(R.id.bs_live_switch_error)
        await { error.visibility == View.VISIBLE }
        // After the recreate, the empty list still ends in the no-vehicles error.
        assertEquals(app.getString(R.string.backend_settings_error_no_vehicles), error.text.toString())
    }

    @Test
    fun aWrongOtpEndsInTheErrorShownByBackendSettings() {
        val (settings, _) = backendSettings(emptyList())
        settings.enterOtp("otp-2")
        val rows = settings.dialog<DialogFragment>("backend_settings_fragment").view!!
        val error = rows.requireViewById<TextView>(R.id.bs_live_switch_error)
        await { error.visibility == View.VISIBLE }

        // A rejected OTP shows the general error with the code 401.
        assertEquals(app.getString(R.string.backend_settings_error_general_plus_code, 401), error.text.toString())
        assertFalse(rows.requireViewById<SwitchCompat>(R.id.bs_live_switch_value).isChecked)
        // The switch falls back to off and the live preference stays false.
        assertFalse(module.getLiveVehiclePref(prefs, app).get())
    }

    @Test
    fun noVehicleIsAnErrorAndASingleConfiguredOneIsUploadedWithoutAskingOnceAuthenticated() {
        // A mutable list that the test adds a vehicle to after the first attempt.
        val vehicles = mutableListOf<Map<String, Any>>()
        val (settings, backend) = backendSettings(vehicles)
        settings.enterOtp("otp-1")
        val rows = settings.dialog<DialogFragment>("backend_settings_fragment").view!!
        val error = rows.requireViewById<TextView>(R.id.bs_live_switch_error)
        await { error.visibility == View.VISIBLE }
        // With an empty list, authentication succeeds but the error reports no vehicles.
        assertEquals(app.getString(R.string.backend_settings_error_no_vehicles), error.text.toString())

        // A single vehicle already marked as configured.
        vehicles.add(mapOf("vehicleId" to "v-1", "LPN" to "B-XY 12", "CVID" to "cv-1", "CCU_Configured" to true))
        settings.switchLiveOn()
        // Now authenticated, switching on again asks for no OTP.
        assertEquals(null, settings.supportFragmentManager.findFragmentByTag("otp_input_fragment"))
        val ccuId = settings.settings().rxContiPressureCheck.ccuId
        // Waits for both the upload and the CVID row to fill in.
        await { backend.configurations[ccuId] != null && rows.requireViewById<TextView>(R.id.bs_live_cvid_value).text.isNotEmpty() }
        assertEquals("v-1", backend.configurations.getValue(ccuId).get("vehicleId").asString)
        // The earlier no-vehicles error is hidden once the upload succeeds.
        assertEquals(View.GONE, error.visibility)
        assertEquals("cv-1", rows.requireViewById<TextView>(R.id.bs_live_cvid_value).text.toString())
    }

    @Test
    fun clearingTheAuthenticationAsksForTheOtpAgain() {
        val (settings, backend) = backendSettings(listOf(mapOf("vehicleId" to "v-1", "LPN" to "B-XY 12", "CVID" to "cv-1", "CCU_Configured" to true)))
        settings.enterOtp("otp-1")
        val rows = settings.dialog<DialogFragment>("backend_settings_fragment").view!!
        await { backend.configurations.isNotEmpty() && rows.requireViewById<TextView>(R.id.bs_live_cvid_value).text.isNotEmpty() }

        // Clearing the authentication asks for confirmation in a dialog, confirmed on the next
        // line.
        rows.requireViewById<View>(R.id.bs_clear_auth_data).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.backend_settings_clear_auth_success), ShadowToast.getTextOfLatestToast())
        settings.switchLiveOn()
        // With the authentication cleared, switching on asks for the OTP again.
        assertTrue(settings.supportFragmentManager.findFragmentByTag("otp_input_fragment") != null)
    }

    @Test
    fun onlyADayNightChangeRecreatesSettingsInTheNewMode() {
        val settings = openSettings()
        val mode = settings.settings().findPreference(app.getString(R.string.day_night_mode_setting_key)) as DayNightPreference
        assertFalse(settings.isDestroyed)
        // Setting NIGHT on the preference destroys the open settings activity.
        mode.value = DisplayMode.NIGHT.name
        idle()
        assertTrue(settings.isDestroyed)
        val night = controller.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // The activity the controller holds now runs with the night bit of its uiMode set.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night)
    }

    /** The app's context with the backend settings given here in place of the resource values. */
    private class SettingsContext(base: Context, settings: Map<Int, String>) : ContextWrapper(base) {
        /**
         * Uses the base context's assets, display metrics and configuration, so only string
         * lookups differ.
         */
        private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            // A lookup checks the given overrides first and falls back to the real resource; only
            // getString(int) is overridden.
            override fun getString(id: Int): String = settings[id] ?: super.getString(id)
        }

        /**
         * Hands out these resources wherever the wrapped context is asked for them.
         */
        override fun getResources(): Resources = resources
    }
}
