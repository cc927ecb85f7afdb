/*
 * Runs Transport.DEFAULT against FleetBackend and TelemetryBroker, which both use certificates
 * from one StandInCa. Before each test the transport is initialized with backend settings that
 * point at these servers, and after each test it is logged out and both servers are closed. Every
 * callback-style call goes through outcome, which returns whatever the call reported, a value or
 * an ApiError alike. expectRow checks telemetry by decoding the broker's next message.
 */
package app.net.ssl

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.certificate.ClientCredentials
import app.measure.proto.DbRow
import app.measure.proto.DbValue
import app.measure.proto.DbValue.ValueCase
import app.measure.proto.MeasurementSet
import app.measure.proto.UnitType
import app.measure.proto.UnitValue
import app.net.Transport
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.AuthState
import app.vehicle.telemetry.Form
import app.vehicle.telemetry.GpsLocation
import app.vehicle.telemetry.TireBatteryStatus
import app.vehicle.telemetry.TireDetail
import app.vehicle.telemetry.TirePressureSensor
import app.vehicle.telemetry.VehicleDistance
import app.vehicle.telemetry.VehicleInfo
import app.vehicle.telemetry.VehicleStatusMessage
import com.google.gson.JsonParser
import com.google.protobuf.CodedInputStream
import com.solraria.android.conticonnectdriver.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.FleetBackend
import standin.StandInCa
import standin.TelemetryBroker

/** Transport.DEFAULT (TelematicsClient) against the stand-in backend and a real broker on loopback. */
@RunWith(RobolectricTestRunner::class)
class TelematicsClientTest {

    private val ca = StandInCa()
    /**
     * Topics are published under this prefix, as the fleet/test/... topics in expectRow show.
     */
    private val broker = TelemetryBroker(ca, "fleet/test")
    /**
     * Only otp-1 is accepted, and ccu-7 has one vehicle. The Mute entries make those two OTPs
     * fail, and the tests expect their numbers back as minutes in milliseconds.
     */
    private val backend = FleetBackend(ca, setOf("otp-1"),
        mapOf("ccu-7" to listOf(mapOf("vehicleId" to "v-1", "LPN" to "B-XY 12", "CVID" to "cv-1", "CCU_Configured" to true))),
        broker, mapOf("otp-muted" to FleetBackend.Mute("device_muted", 30), "otp-asleep" to FleetBackend.Mute("device_inactive", 90)))
    private val transport = Transport.DEFAULT
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun pointSettingsAtStandIns() {
        val network = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives Robolectric's active network the internet capability, so Android's connectivity
        // API reports the device as online.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, internet)
        // Only these three string resources are replaced; every other lookup falls through to the
        // app.
        transport.initialize(SettingsContext(app, mapOf(
            R.string.backend_base_url to backend.url,
            R.string.backend_reachability_url to "https://localhost/",
            R.string.backend_trust_certificates to ca.pem)))
    }

    @After
    fun stop() {
        transport.logout()
        backend.close()
        broker.close()
    }

    @Test
    fun goodOtpEndsWithSignedCertificateStored() {
        // Success reports Unit and failure reports the ApiError itself, so a failed login shows up
        // as the unexpected value in assertEquals.
        assertEquals(Unit, outcome { done -> transport.authenticate("otp-1", { done(Unit) }, done) })
        val certificate = ClientCredentials(app).loadCertificate()!!
        certificate.verify(ca.certificate.publicKey)
        assertTrue(certificate.subjectX500Principal.name.contains("CN=otp-1"))
        // The signed certificate carries the public key of the locally stored key pair.
        assertEquals(ClientCredentials(app).loadKeyPair()!!.public, certificate.publicKey)
        assertEquals(AuthState.AUTHENTICATED, transport.session)
    }

    @Test
    fun refusedOtpsEndInTheirErrors() {
        val wrong = outcome { done -> transport.authenticate("otp-2", { done(Unit) }, done) }
        // otp-2 is not among the backend's accepted OTPs. The cast fails the test if any other
        // outcome comes back.
        assertEquals(401, (wrong as ApiError.HttpError).code)
        assertEquals(AuthState.NOT_AUTHENTICATED, transport.session)
        assertEquals(ApiError.MuteOrSleepError(30 * 60_000L),
            outcome { done -> transport.authenticate("otp-muted", { done(Unit) }, done) })
        // past an hour the default hour applies
        assertEquals(ApiError.MuteOrSleepError(60 * 60_000L),
            outcome { done -> transport.authenticate("otp-asleep", { done(Unit) }, done) })
        assertFalse(ClientCredentials(app).hasCertificate())
    }

    @Test
    fun listsVehiclesAndUploadsConfigurationUntilRevoked() {
        authenticate()
        // loadHistory reports the list or the error through the same done, and each vehicle map
        // from the backend becomes one VehicleInfo.
        assertEquals(listOf(VehicleInfo("v-1", "B-XY 12", "cv-1", true)),
            outcome { done -> transport.loadHistory("ccu-7", done, done) })
        val form = Form("ccu-7", "v-1", 2, 4, 80, 60, 90, listOf(TirePressureSensor("11", "ttm-1", 8.5)))
        assertEquals(Unit, outcome { done -> transport.updateVehicle(form, { done(Unit) }, done) })
        // Gson compares parsed JSON by structure, so member order and the line breaks in the
        // literal don't matter.
        assertEquals(JsonParser().parse("""{"ccuId":"ccu-7","vehicleId":"v-1","axlesNumber":2,"ttmNumber":4,
            "lowPressureThreshold":80,"veryLowPressureThreshold":60,"highTemperatureThreshold":90,
            "sensors":[{"position":"11","ttmId":"ttm-1","recommendedPressure":8.5}]}"""), backend.configurations["ccu-7"])

        backend.revoke("otp-1")
        // Once the backend revokes otp-1, the stored certificate no longer works and the call
        // reports Disconnected.
        assertEquals(ApiError.Disconnected, outcome { done -> transport.loadHistory("ccu-7", done, done) })
    }

    @Test
    fun eachUploadArrivesAtBrokerAsRowInPayloadColumnOrder() {
        authenticate()
        val location = GpsLocation("ccu-7", 52.5F, 13.25F, 34F)
        assertEquals(ApiError.Offline, outcome { done -> transport.uploadLocation(location, done, done) })
        assertEquals(true, outcome { done -> transport.connect(done, done) })
        // These are the first two columns of most rows; the gps row names its OTP column did
        // instead.
        val id = listOf("otp" to "otp-1", "ccu" to "ccu-7")

        val tire = TireDetail("ccu-7", 4711L, 8.25F, 21.5F, 1L, 2L, 3L, 0.5F, 4L, 51L, 52L, 53L, 54L, 55L, 56L, 600L)
        // Each upload reports its timestamp, and the row's ts column must equal it.
        var ts = outcome { done -> transport.uploadTireConditions(listOf(tire), done, done) }
        // cerr has no TireDetail argument and is expected as 0.
        expectRow("fleet/test/tire_condition", id + listOf("ts" to ts, "sid" to 4711L, "tprs" to 8.25F,
            "ttmpr" to 21.5F, "ses" to 1L, "tst" to 2L, "flt" to 3L, "lkrt" to 0.5F, "ptd" to 4L, "rssi1" to 51L,
            "rssi2" to 52L, "rssi3" to 53L, "rssi4" to 54L, "rssi5" to 55L, "rssi6" to 56L, "cerr" to 0L, "age" to 600L))

        ts = outcome { done -> transport.uploadTc2(listOf(TireBatteryStatus("ccu-7", 4711L, 12000, 80)), done, done) }
        // The Int arguments 12000 and 80 arrive as long columns, so the expected values must be
        // Longs: in Kotlin, 12000 and 12000L are not equal.
        expectRow("fleet/test/tire_condition_2", id + listOf("ts" to ts, "sid" to 4711L, "mlg" to 12000L, "blvl" to 80L))

        val fms = VehicleStatusMessage("ccu-7", 15000F, 30, true, false, 25.5F, 1200F, 70, 123456L, 80F, 0.1F, 0.2F, 0.3F)
        ts = outcome { done -> transport.uploadFastMessage(fms, done, done) }
        expectRow("fleet/test/vehicle_data", id + listOf("ts" to ts, "wei" to 15000F, "acc" to 30L, "brk" to true,
            "clt" to false, "cfc" to 25.5F, "es" to 1200F, "fuel" to 70L, "tdst" to 123456L, "vsp" to 80F,
            "acx" to 0.1F, "acy" to 0.2F, "acz" to 0.3F))

        ts = outcome { done -> transport.uploadLocation(location, done, done) }
        expectRow("fleet/test/gps", listOf("did" to "otp-1", "ccu" to "ccu-7", "ts" to ts, "lat" to 52.5F,
            "lon" to 13.25F, "alt" to 34F))

        ts = outcome { done -> transport.uploadVehicleDistance(VehicleDistance("ccu-7", 123457L), done, done) }
        // Each expectRow reads the next broker message, so this second vehicle_data row, which
        // holds only ts and tdst, must be the one from the distance upload.
        expectRow("fleet/test/vehicle_data", id + listOf("ts" to ts, "tdst" to 123457L))
    }

    private fun authenticate() = assertEquals(Unit, outcome { done -> transport.authenticate("otp-1", { done(Unit) }, done) })

    // runs the main looper, as the app's main thread would, until the call reports
    private fun outcome(call: ((Any?) -> Unit) -> Unit): Any? {
        // result holds what was reported, and reported tells a null outcome apart from no outcome
        // yet.
        val result = arrayOfNulls<Any>(1)
        var reported = false
        call { result[0] = it; reported = true }
        val deadline = System.currentTimeMillis() + 30_000
        while (!reported && System.currentTimeMillis() < deadline) {
            // Idling runs the tasks posted to the main looper, and the 10 ms sleep leaves time for
            // network threads, up to 30 s in all.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no outcome", reported)
        return result[0]
    }

    // the single row published, paired with the set's columns; each column's unit fits its value's type
    private fun expectRow(topic: String, expected: List<Pair<String, Any?>>) {
        val message = broker.next()!!
        assertEquals(topic, message.topic)
        // single fails unless the payload holds exactly one row.
        val row = rows(message.payload).single()
        // Column headers and row values are paired by position, so expected lists follow the
        // payload's column order. zip stops at the shorter list, so a missing value shows up as a
        // shorter actual list.
        val actual = MeasurementSet.parseFrom(message.payload).measurementsList.zip(row.columnsList) { column, value ->
            val key = column.value.toStringUtf8()
            assertTrue(key, declares(column, value))
            key to when (value.valueCase) {
                ValueCase.STRING_VALUE -> value.stringValue.toStringUtf8()
                ValueCase.LONG_VALUE -> value.longValue
                ValueCase.FLOAT_VALUE -> value.floatValue
                else -> value.boolValue
            }
        }
        assertEquals(expected, actual)
    }

    /**
     * These are the units a column may declare for each value type. A candidate with the column's
     * name and each allowed unit is compared to the column as a whole message, so any other field
     * set on the column fails the match.
     */
    private fun declares(column: UnitValue, value: DbValue) = when (value.valueCase) {
        ValueCase.STRING_VALUE -> listOf(UnitType.bytes_value)
        ValueCase.LONG_VALUE -> listOf(UnitType.int64_value)
        ValueCase.BOOL_VALUE -> listOf(UnitType.bool_value)
        else -> listOf(UnitType.float_value, UnitType.Pressure, UnitType.Temperature, UnitType.PressureGradient)
    }.any { column == UnitValue.newBuilder().setValue(column.value).setUnit(it).build() }

    // MeasurementSet's rows (field 5)
    private fun rows(payload: ByteArray): List<DbRow> {
        val input = CodedInputStream.newInstance(payload)
        val rows = mutableListOf<DbRow>()
        while (true) {
            val tag = input.readTag()
            if (tag == 0) return rows
            // Tag 42 is field 5 with wire type 2 (5 shifted left by 3, plus 2), a length-delimited
            // DbRow. A tag of 0 means the input is exhausted, and every other field is skipped.
            if (tag == 42) rows.add(DbRow.parser().parseFrom(input.readBytes())) else input.skipField(tag)
        }
    }

    /** The app's context with the backend settings given here in place of the resource values. */
    private class SettingsContext(base: Context, settings: Map<Int, String>) : ContextWrapper(base) {
        private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            // Only getString(Int) is redirected; other Resources methods return the app's own
            // values.
            override fun getString(id: Int): String = settings[id] ?: super.getString(id)
        }

        override fun getResources(): Resources = resources
    }
}
