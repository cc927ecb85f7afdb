/*
 * Starts an in-process Moquette broker that listens only on a loopback TLS port the system picks
 * and requires client certificates from the given CA, then queues a copy of each published
 * message's topic and payload for next or poll to read in arrival order.
 */
package standin

import io.moquette.broker.ISslContextCreator
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptPublishMessage
import io.netty.handler.ssl.ClientAuth
import io.netty.handler.ssl.SslContextBuilder
import java.io.Closeable
import java.net.InetAddress
import java.util.Properties
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The MQTT broker the stand-in backend hands out: a real one (Moquette) on loopback, TLS only,
 * requiring a client certificate of the stand-in CA. Keeps each message published to it.
 */
class TelemetryBroker(ca: StandInCa, val topicPrefix: String) : Closeable {

    class Published(val topic: String, val payload: ByteArray)

    private val published = LinkedBlockingQueue<Published>()
    private val server = Server()

    val port: Int get() = server.sslPort

    init {
        val (keys, certificate, _) = ca.loopbackServer()
        val ssl = SslContextBuilder.forServer(keys.private, certificate, ca.certificate)
            .trustManager(ca.certificate).clientAuth(ClientAuth.REQUIRE).protocols("TLSv1.2").build()
        val properties = Properties().apply {
            setProperty("host", InetAddress.getLoopbackAddress().hostAddress)
            setProperty("port", "disabled")
            setProperty("ssl_port", "0")
            setProperty("need_client_auth", "true")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
            setProperty("immediate_buffer_flush", "true")
        }
        val keeper = object : AbstractInterceptHandler() {
            override fun getID() = "stand-in"
            override fun onSessionLoopError(error: Throwable) = Unit
            override fun onPublish(message: InterceptPublishMessage) {
                val payload = ByteArray(message.payload.readableBytes())
                message.payload.getBytes(message.payload.readerIndex(), payload)
                message.payload.release()
                published.add(Published(message.topicName, payload))
            }
        }
        server.startServer(MemoryConfig(properties), listOf(keeper), ISslContextCreator { ssl }, null, null)
    }

    /** The next message published, waiting up to 10 s for it. */
    fun next(): Published? = published.poll(10, TimeUnit.SECONDS)

    /** The next message published, if one has come, without waiting. */
    fun poll(): Published? = published.poll()

    override fun close() = server.stopServer()
}
