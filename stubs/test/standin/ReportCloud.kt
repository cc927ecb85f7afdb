package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import java.io.Closeable
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the two cloud services the debug report goes to, hosts this project cannot reach, on one plain HTTP
 * server on loopback (OkHttp's MockWebServer):
 * - Cognito Identity (JSON calls named by X-Amz-Target) for the identity pool it is started with: GetId hands out
 *   an identity, GetCredentialsForIdentity temporary credentials for an identity it handed out;
 * - S3 for its bucket, addressed by path: PUT /bucket/key keeps the object (the SDK's aws-chunked body decoded) and
 *   answers its MD5 as ETag, for a request signed with credentials it handed out, else 403.
 */
class ReportCloud(private val identityPool: String, private val bucket: String) : Closeable {

    /** The objects put into the bucket, by key. */
    val objects = ConcurrentHashMap<String, ByteArray>()
    private val identities = ConcurrentHashMap.newKeySet<String>()
    private val accessKeys = ConcurrentHashMap.newKeySet<String>()
    private val server = MockWebServer()
    private val gson = Gson()

    /** Address of both services on this machine. */
    val url: String get() = server.url("/").toString().trimEnd('/')

    init {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        })
        server.start(InetAddress.getLoopbackAddress(), 0)
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val target = request.getHeader("X-Amz-Target")
        return when {
            target == "AWSCognitoIdentityService.GetId" -> getId(json(request))
            target == "AWSCognitoIdentityService.GetCredentialsForIdentity" -> credentials(json(request))
            // Every PUT is taken as an S3 upload, and every other call without a Cognito target
            // gets 400 here, GET included, while S3 itself also serves reads.
            request.method == "PUT" -> put(request)
            else -> MockResponse().setResponseCode(400)
        }
    }

    private fun json(request: RecordedRequest) = gson.fromJson(request.body.readUtf8(), JsonObject::class.java)

    private fun getId(call: JsonObject): MockResponse {
        if (call.get("IdentityPoolId")?.asString != identityPool) return error("ResourceNotFoundException")
        val identity = identityPool.substringBefore(':') + ":" + UUID.randomUUID()
        identities.add(identity)
        return reply(JsonObject().apply { addProperty("IdentityId", identity) })
    }

    private fun credentials(call: JsonObject): MockResponse {
        val identity = call.get("IdentityId")?.asString
        if (identity !in identities) return error("ResourceNotFoundException")
        val accessKey = "ASIA" + UUID.randomUUID().toString().replace("-", "").take(16).uppercase()
        accessKeys.add(accessKey)
        val credentials = JsonObject().apply {
            addProperty("AccessKeyId", accessKey)
            addProperty("SecretKey", UUID.randomUUID().toString())
            addProperty("SessionToken", UUID.randomUUID().toString())
            addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600)
        }
        return reply(JsonObject().apply {
            addProperty("IdentityId", identity)
            add("Credentials", credentials)
        })
    }

    private fun put(request: RecordedRequest): MockResponse {
        val path = request.path.substringBefore('?').removePrefix("/")
        val credential = request.getHeader("Authorization")?.substringAfter("Credential=", "")?.substringBefore('/')
        // Only the access key named in the Authorization header is checked against the keys handed
        // out, whereas S3 also verifies the request's SigV4 signature; a request addressed
        // virtual-hosted style gets 403 here, which S3 accepts.
        if (credential !in accessKeys || path.substringBefore('/') != bucket) return MockResponse().setResponseCode(403)
        val body = request.body.readByteArray()
        val chunked = request.getHeader("x-amz-content-sha256") == "STREAMING-AWS4-HMAC-SHA256-PAYLOAD"
        val content = if (chunked) unchunk(body) else body
        objects[path.substringAfter('/')] = content
        return MockResponse().setHeader("ETag", "\"" + ByteString.of(*content).md5().hex() + "\"")
    }

    // aws-chunked: "<hex size>;chunk-signature=<signature>\r\n<data>\r\n", ending with a chunk of size 0
    private fun unchunk(body: ByteArray): ByteArray {
        val input = Buffer().write(body)
        val content = Buffer()
        while (true) {
            // Each chunk's signature is skipped here, while S3 checks it against the signature
            // that came before it.
            val size = input.readUtf8LineStrict().substringBefore(';').toLong(16)
            if (size == 0L) return content.readByteArray()
            content.write(input, size)
            input.readUtf8LineStrict()
        }
    }

    private fun reply(json: JsonObject) =
        MockResponse().setHeader("Content-Type", "application/x-amz-json-1.1").setBody(gson.toJson(json))

    private fun error(type: String) = MockResponse().setResponseCode(400)
        .setHeader("Content-Type", "application/x-amz-json-1.1").setBody("{\"__type\":\"$type\",\"message\":\"$type\"}")

    override fun close() = server.shutdown()
}
