package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.asn1.x500.style.BCStyle
import org.spongycastle.openssl.PEMParser
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder
import org.spongycastle.pkcs.PKCS10CertificationRequest
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest
import java.io.Closeable
import java.io.StringReader
import java.net.InetAddress
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the fleet backend, a host this project cannot reach. An HTTPS server on loopback
 * (OkHttp's MockWebServer carries the HTTP) that does the backend's work from what it is sent:
 * - POST / with the OTP in SERIAL_NO: the MQTT settings in CONTINENTAL_* headers, the mute or
 *   sleep headers for an OTP it was started with as muted, 401 for an OTP it does not know;
 * - POST prd/requestcrt {"csr"}: checks the CSR's signature and that its CN is a known OTP, then
 *   signs a client certificate with its CA and answers it as PEM;
 * - GET prd/getVehicles (CCUID header) and POST prd/updateVehicle: only for a client that presents
 *   a certificate of its CA whose CN is a known OTP that is not revoked, else 403. Lists the
 *   vehicles it was started with; holds each uploaded configuration by its ccuId and assigns its
 *   vehicle to that CCU, which from then on lists that one vehicle, configured.
 */
class FleetBackend(
    private val ca: StandInCa,
    private val otps: Set<String>,
    private val vehicles: Map<String, List<Map<String, Any>>>,
    private val broker: TelemetryBroker,
    private val muted: Map<String, Mute> = emptyMap()
) : Closeable {

    class Mute(val responseType: String, val minutes: Long)

    val configurations = ConcurrentHashMap<String, JsonObject>()
    private val assigned = ConcurrentHashMap<String, Map<String, Any>>()
    private val revoked = ConcurrentHashMap.newKeySet<String>()
    private val server = MockWebServer()
    private val gson = Gson()

    /** Base URL of the backend on this machine. */
    val url: String get() = server.url("/").toString()

    init {
        server.useHttps(ca.loopbackServer().third.socketFactory, false)
        server.requestClientAuth()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        })
        server.start(InetAddress.getLoopbackAddress(), 0)
    }

    fun revoke(otp: String) {
        revoked.add(otp)
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.path.substringBefore('?')
        return when {
            request.method == "POST" && path == "/" -> mqttSettings(request.getHeader("SERIAL_NO"))
            request.method == "POST" && path == "/prd/requestcrt" -> sign(request.body.readUtf8())
            client(request) == null -> MockResponse().setResponseCode(403)
            request.method == "GET" && path == "/prd/getVehicles" ->
                json(assigned[request.getHeader("CCUID")]?.let { listOf(it) } ?: vehicles[request.getHeader("CCUID")] ?: emptyList<Any>())
            request.method == "POST" && path == "/prd/updateVehicle" -> {
                val configuration = gson.fromJson(request.body.readUtf8(), JsonObject::class.java)
                val ccuId = configuration.get("ccuId").asString
                configurations[ccuId] = configuration
                vehicles.values.flatten().find { it["vehicleId"] == configuration.get("vehicleId")?.asString }
                    ?.let { assigned[ccuId] = it + ("CCU_Configured" to true) }
                MockResponse()
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun mqttSettings(otp: String?): MockResponse {
        muted[otp]?.let {
            return MockResponse()
                .addHeader("CONTINENTAL_RESPONSE_TYPE", it.responseType)
                .addHeader("CONTINENTAL_MUTE_INTERVAL", it.minutes)
        }
        if (otp !in otps) return MockResponse().setResponseCode(401)
        return MockResponse()
            .addHeader("CONTINENTAL_SERVER_URL", InetAddress.getLoopbackAddress().hostAddress)
            .addHeader("CONTINENTAL_SERVER_PORT", broker.port)
            .addHeader("CONTINENTAL_TOPIC_PREFIX", broker.topicPrefix)
            .addHeader("CONTINENTAL_SERVER_ENCRYPT", "true")
    }

    private fun sign(body: String): MockResponse {
        val pem = gson.fromJson(body, JsonObject::class.java).get("csr")?.asString
            ?: return MockResponse().setResponseCode(400)
        val csr = PEMParser(StringReader(pem)).readObject() as? PKCS10CertificationRequest
            ?: return MockResponse().setResponseCode(400)
        val signed = csr.isSignatureValid(JcaContentVerifierProviderBuilder().build(csr.subjectPublicKeyInfo))
        if (!signed || commonName(csr.subject) !in otps) return MockResponse().setResponseCode(401)
        val certificate = ca.issue(csr.subject, JcaPKCS10CertificationRequest(csr).publicKey)
        return MockResponse().setBody(StandInCa.pem(certificate))
    }

    // the OTP of the client's certificate, when the certificate is the CA's and neither unknown nor revoked
    private fun client(request: RecordedRequest): String? {
        val certificate = request.handshake?.peerCertificates()?.firstOrNull() as? X509Certificate ?: return null
        certificate.verify(ca.certificate.publicKey)
        val otp = commonName(X500Name(certificate.subjectX500Principal.name))
        return otp.takeIf { it in otps && it !in revoked }
    }

    private fun commonName(name: X500Name): String? = name.getRDNs(BCStyle.CN).firstOrNull()?.first?.value?.toString()

    private fun json(value: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    override fun close() = server.shutdown()
}
