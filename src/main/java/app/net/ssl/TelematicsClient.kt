/*
 * Implements Transport with two lazily built connections: a REST gateway for authentication,
 * certificate signing and vehicle data, and an MQTT client for telemetry uploads. initialize must
 * run first, because every other call reads the lateinit settings and stores it fills in.
 * authenticate validates a password by fetching the MQTT configuration, then has a CSR signed and
 * saves the certificate with that password as the OTP. connect later sends the stored OTP to fetch
 * the configuration again and opens the MQTT session, which every upload needs. Each upload maps
 * its items to telemetry rows and passes them to publish.
 */
package app.net.ssl

import android.content.Context
import app.certificate.AppExecutors
import app.certificate.CertificateReader
import app.certificate.ClientCredentials
import app.certificate.CsrBuilder
import app.certificate.NetworkAvailability
import app.conti.client.ContiConnectClient
import app.measure.proto.FAsTMessage
import app.measure.proto.GpsMessage
import app.measure.proto.MeasurementSet
import app.measure.proto.TireCondition2Message
import app.measure.proto.TireConditionMessage
import app.measure.proto.VehicleDataMessage
import app.mqtt.payload.TelemetryTable
import app.net.Transport
import app.net.prefs.OtpStore
import app.transport.MqttConfiguration
import app.transport.Result
import app.transport.TransmissionConfig
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.AuthState
import app.vehicle.telemetry.Form
import app.vehicle.telemetry.GpsLocation
import app.vehicle.telemetry.TireBatteryStatus
import app.vehicle.telemetry.TireDetail
import app.vehicle.telemetry.VehicleDistance
import app.vehicle.telemetry.VehicleInfo
import app.vehicle.telemetry.VehicleStatusMessage
import com.google.protobuf.ByteString
import com.solraria.android.conticonnectdriver.R
import conti.mqtt.payload.TelemetryMqttClient
import conti.mqtt.payload.TelemetryRow
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.spongycastle.openssl.jcajce.JcaPEMWriter
import java.io.StringWriter

/**
 * The app's [Transport]: joins the backend's REST calls (ContiConnectClient over SecureHttpClient),
 * the device's credentials (OtpStore, ClientCredentials, CsrBuilder) and the telemetry publisher
 * (TelemetryMqttClient).
 *
 * Its settings are string resources read in [initialize]: R.string.backend_base_url (the REST
 * backend), R.string.backend_reachability_url (the host NetworkAvailability resolves) and
 * R.string.backend_trust_certificates (PEM of the CAs trusted for the backend and the broker).
 */
class TelematicsClient : Transport {

    /**
     * Set only in initialize; reading any of these before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseUrl: String
    private lateinit var trustCertificates: String
    private lateinit var network: NetworkAvailability
    private lateinit var credentials: ClientCredentials
    private lateinit var otpStore: OtpStore

    // rebuilt when the client certificate changes
    private var gateway: ContiConnectClient? = null
    /**
     * Set in openSession on a background thread and read elsewhere through hasSession and publish,
     * so writes must be visible across threads.
     */
    @Volatile
    private var mqttClient: TelemetryMqttClient? = null
    /**
     * Taken from the MQTT configuration each time a session opens; it is the first segment of
     * every publish topic.
     */
    private var topicPrefix = ""

    /**
     * True once initialize has run, checked through otpStore's lateinit state.
     */
    override val isReady: Boolean
        get() = ::otpStore.isInitialized

    override var session: AuthState? = null
        private set

    override fun initialize(context: Context) {
        baseUrl = context.getString(R.string.backend_base_url)
        trustCertificates = context.getString(R.string.backend_trust_certificates)
        network = NetworkAvailability(context)
        credentials = ClientCredentials(context.applicationContext)
        otpStore = OtpStore(context)
        gateway = null
        // An existing certificate counts as authenticated at once, without contacting the backend.
        session = if (credentials.hasCertificate()) AuthState.AUTHENTICATED else AuthState.NOT_STARTED
    }

    /**
     * Means a connected MQTT client, not authentication: session can be AUTHENTICATED while this
     * is false.
     */
    override fun hasSession(): Boolean = mqttClient?.isConnected() == true

    override fun authenticate(password: String, successCallback: () -> Unit, errorCallback: (ApiError) -> Unit) {
        // Every failure, whether reachability, config fetch or signing, sets session to
        // NOT_AUTHENTICATED before reporting it.
        val onError = { error: ApiError ->
            session = AuthState.NOT_AUTHENTICATED
            errorCallback(error)
        }
        online(onError) {
            // The fetched configuration is discarded here; only success decides whether
            // certificate signing goes ahead.
            gateway().fetchMqttConfig(password) { result ->
                when (result) {
                    is Result.Success -> AppExecutors.runInBackground(Runnable {
                        // Key generation and CSR signing run on a background executor rather than
                        // on the callback's thread.
                        requestCertificate(password, successCallback, onError)
                    })
                    is Result.Failure -> onError(result.error)
                }
            }
        }
    }

    // makes or loads the key pair, has the backend sign a CSR for it and stores the certificate
    private fun requestCertificate(otp: String, onSuccess: () -> Unit, onError: (ApiError) -> Unit) {
        // An existing key pair is reused, so authenticating again gets a new certificate for the
        // same key; the !! needs loadKeyPair to succeed whenever hasKeyPair is true.
        val keyPair = if (credentials.hasKeyPair()) credentials.loadKeyPair()!! else credentials.generateKeyPair()
        val csr = StringWriter()
        JcaPEMWriter(csr).use { it.writeObject(CsrBuilder.createCsr(otp, keyPair)) }
        gateway().signCertificate(csr.toString()) { result ->
            when (result) {
                is Result.Success -> {
                    val certificate = CertificateReader().readCertificate(result.value.byteInputStream())
                    if (certificate == null) {
                        onError(ApiError.CertificateException("The backend sent no readable certificate."))
                    } else {
                        credentials.saveCertificate(certificate)
                        // The password becomes the OTP that connect and every upload later send.
                        otpStore.saveOtp(otp)
                        // Clearing the gateway makes the next gateway() call build a client that
                        // presents the new certificate.
                        gateway = null
                        session = AuthState.AUTHENTICATED
                        onSuccess()
                    }
                }
                is Result.Failure -> onError(result.error)
            }
        }
    }

    override fun connect(onReady: (Boolean) -> Unit, onError: (ApiError) -> Unit) {
        // An open session reports ready at once, synchronously on the caller's thread.
        if (hasSession()) return onReady(true)
        if (!credentials.hasCertificate()) return onError(ApiError.CertificateException("No client certificate."))
        online(onError) {
            val otp = otpStore.getOtp()
            gateway().fetchMqttConfig(otp) { result ->
                when (result) {
                    is Result.Success -> AppExecutors.runInBackground(Runnable {
                        val connected = openSession(otp, result.value)
                        AppExecutors.runOnMainThread(Runnable { onReady(connected) })
                    })
                    is Result.Failure -> onError(result.error)
                }
            }
        }
    }

    @Synchronized
    private fun openSession(otp: String, configuration: MqttConfiguration): Boolean {
        // Rechecked under the lock, so two overlapping connect calls open one client: the second
        // finds the first connected and returns true.
        if (hasSession()) return true
        // secureClient() supplies a TLS socket factory with the trusted CAs and, once stored, the
        // client certificate.
        val client = TelemetryMqttClient(otp, configuration, secureClient().socketFactory)
        if (!client.connect()) return false
        // The prefix is set before the volatile client is stored, so a publish that sees the
        // client also sees this prefix.
        topicPrefix = configuration.topicPrefix
        mqttClient = client
        return true
    }

    override fun closeSession(): Boolean {
        // No client counts as closed; a failed disconnect keeps the client, so hasSession still
        // reports its state.
        val closed = mqttClient?.disconnect() ?: true
        if (closed) mqttClient = null
        return closed
    }

    override fun logout() {
        // Removes the certificate, keys and stored OTP as well, so the next authenticate generates
        // a fresh key pair.
        closeSession()
        credentials.deleteCertificate()
        credentials.deleteKeys()
        otpStore.saveOtp("")
        gateway = null
        session = AuthState.NOT_STARTED
    }

    override fun loadHistory(ccuId: String, onSuccess: (List<VehicleInfo>) -> Unit, onError: (ApiError) -> Unit) {
        online(onError) {
            gateway().getVehicles(ccuId) { result ->
                when (result) {
                    is Result.Success -> onSuccess(result.value)
                    is Result.Failure -> onError(result.error)
                }
            }
        }
    }

    override fun updateVehicle(form: Form, onSuccess: () -> Unit, onError: (ApiError) -> Unit) {
        online(onError) {
            gateway().updateVehicle(form) { result ->
                when (result) {
                    is Result.Success -> onSuccess()
                    is Result.Failure -> onError(result.error)
                }
            }
        }
    }

    override fun uploadTireConditions(items: List<TireDetail>, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit) {
        val otp = otpStore.getOtp()
        // Every row of one upload shares this timestamp, which is also the value onSuccess
        // receives.
        val now = System.currentTimeMillis()
        publish(TelemetryTable.TIRE_CONDITION, items.map {
            // Missing readings become 0 in the message; secondsSinceLastUpdate is passed on as it
            // is.
            TireConditionMessage(
                otp = otp,
                ccuSerial = it.ccuSerial ?: "",
                timestamp = now,
                ttmId = it.ttmId ?: 0,
                tirePressure = it.tirePressure ?: 0F,
                tireTemperature = it.tireTemperature ?: 0F,
                ttmEnableStatus = it.ttmEnableStatus ?: 0,
                tireStatus = it.tireStatus ?: 0,
                ttmElectricalFault = it.ttmElectricalFault ?: 0,
                tireLeakageRate = it.tireLeakageRate ?: 0F,
                tirePressureThresholdDetect = it.tirePressureThresholdDetect ?: 0,
                rssi1 = it.rssi1 ?: 0,
                rssi2 = it.rssi2 ?: 0,
                rssi3 = it.rssi3 ?: 0,
                rssi4 = it.rssi4 ?: 0,
                rssi5 = it.rssi5 ?: 0,
                rssi6 = it.rssi6 ?: 0,
                secondsSinceLastUpdate = it.secondsSinceLastUpdate
            )
        }, now, onSuccess, onError)
    }

    override fun uploadTc2(items: List<TireBatteryStatus>, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit) {
        val otp = otpStore.getOtp()
        val now = System.currentTimeMillis()
        publish(TelemetryTable.TIRE_CONDITION_2, items.map {
            // Missing mileage or battery level is sent as -1, while the other fields here default
            // to 0.
            TireCondition2Message(
                otp = otp,
                ccuSerial = it.ccuSerial ?: "",
                timestamp = now,
                ttmId = it.ttmId ?: 0,
                mileage = it.mileage?.toLong() ?: -1,
                batteryLevel = it.batteryLevel?.toLong() ?: -1
            )
        }, now, onSuccess, onError)
    }

    override fun uploadFastMessage(message: VehicleStatusMessage, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit) {
        val now = System.currentTimeMillis()
        // A single row for VEHICLE_DATA; missing numbers default to 0 and missing pedal states to
        // false.
        publish(TelemetryTable.VEHICLE_DATA, listOf(FAsTMessage(
            otp = otpStore.getOtp(),
            ccuSerial = message.ccuSerial ?: "",
            timestamp = now,
            vehicleWeight = message.vehicleWeight ?: 0F,
            acceleratorPedalPosition = message.acceleratorPedalPosition?.toLong() ?: 0,
            brakePedal = message.brakePedal ?: false,
            clutchPedal = message.clutchPedal ?: false,
            currentFuelConsumption = message.currentFuelConsumption ?: 0F,
            engineSpeed = message.engineSpeed ?: 0F,
            fuelLevel = message.fuelLevel?.toLong() ?: 0,
            totalVehicleDistance = message.totalVehicleDistance ?: 0,
            vehicleSpeed = message.vehicleSpeed ?: 0F,
            accelerationX = message.accelerationX ?: 0F,
            accelerationY = message.accelerationY ?: 0F,
            accelerationZ = message.accelerationZ ?: 0F
        )), now, onSuccess, onError)
    }

    override fun uploadLocation(message: GpsLocation, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit) {
        val now = System.currentTimeMillis()
        publish(TelemetryTable.GPS, listOf(GpsMessage(
            otp = otpStore.getOtp(),
            ccuSerial = message.ccuSerial ?: "",
            timestamp = now,
            latitude = message.latitude ?: 0F,
            longitude = message.longitude ?: 0F,
            altitude = message.altitude ?: 0F
        )), now, onSuccess, onError)
    }

    override fun uploadVehicleDistance(request: VehicleDistance, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit) {
        val now = System.currentTimeMillis()
        // VEHICLE_DISTANCE publishes to the same topic as VEHICLE_DATA but with only the distance
        // columns.
        publish(TelemetryTable.VEHICLE_DISTANCE, listOf(VehicleDataMessage(
            otp = otpStore.getOtp(),
            ccuSerial = request.ccuSerial ?: "",
            timestamp = now,
            totalVehicleDistance = request.totalVehicleDistance ?: 0
        )), now, onSuccess, onError)
    }

    /**
     * One MeasurementSet per upload: the OTP, the topic prefix and the table name, the table's
     * columns, then one row per message. onSuccess gets the upload's timestamp once the broker
     * has the set; without an MQTT session the upload fails as Offline.
     */
    private fun publish(table: TelemetryTable, rows: List<TelemetryRow>, timestamp: Long, onSuccess: (Long) -> Unit, onError: (ApiError) -> Unit) {
        // Reads the OTP again for the set header; the rows already carry the one their caller
        // read.
        val config = TransmissionConfig(otpStore.getOtp(), topicPrefix, table, rows)
        val set = MeasurementSet.newBuilder()
            .setPrimary(ByteString.copyFromUtf8(config.otp))
            .setSecondary(ByteString.copyFromUtf8(config.topicPrefix))
            .setTertiary(ByteString.copyFromUtf8(config.table.name))
            .addAllMeasurements(config.table.columns.map { it.dbCol })
            .addAllParameters(config.messages.map { it.buildPayload() })
            .build()
        // The topic is prefix, slash, table topic; for example the GPS table under prefix p
        // publishes to p/gps.
        val token = mqttClient?.publish("${config.topicPrefix}/${config.table.topic}", MqttMessage(set.toByteArray())) {
            // The publish completion is moved to the main thread before onSuccess runs.
            AppExecutors.runOnMainThread(Runnable { onSuccess(timestamp) })
        }
        // A null token arises only when there is no MQTT client.
        if (token == null) onError(ApiError.Offline)
    }

    // runs block once NetworkAvailability finds the backend's host reachable, else reports Offline
    private fun online(onError: (ApiError) -> Unit, block: () -> Unit) {
        network.checkInternet { reachable -> if (reachable) block() else onError(ApiError.Offline) }
    }

    /**
     * Built on first use and kept until initialize, authentication or logout clears it, so all
     * REST calls share one HTTP client.
     */
    private fun gateway(): ContiConnectClient =
        gateway ?: ContiConnectClient(secureClient().client, baseUrl).also { gateway = it }

    // presents the client certificate once there is one
    private fun secureClient(): SecureHttpClient {
        // The trusted certificates are parsed anew on each call; both the REST gateway and the
        // MQTT socket factory come from a client built here.
        val builder = SecureHttpClient.Builder().loadTrustCertificates(trustCertificates.byteInputStream())
        // Needs both certificate and key pair; before authentication the client connects with
        // server trust only.
        if (credentials.hasCertificate() && credentials.hasKeyPair()) {
            builder.setClientCertificate(credentials.loadCertificate()).setPrivateKey(credentials.loadKeyPair()?.private)
        }
        return builder.build()
    }
}
