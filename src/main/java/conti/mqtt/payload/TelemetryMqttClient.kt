/*
 * Wraps one Paho client for TLS publishing to the configured host and port, using otp as both the
 * client id and the user name. The constructor only prepares the options and installs a
 * CallbackHandler. connect must succeed first, because publish returns null while the client is
 * disconnected. Each publish stores the caller's callback under the token's message id, and the
 * delivery-complete event removes and runs it unless forgetDelivery removed it first.
 */
package conti.mqtt.payload

import android.util.Log
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import app.transport.MqttConfiguration
import javax.net.ssl.SSLSocketFactory

private const val TAG = "FleetLinkMqttClient"

class TelemetryMqttClient(private val otp: String, mqttConfiguration: MqttConfiguration, private val sslSocketFactory: SSLSocketFactory) {

    private val connectOptions: MqttConnectOptions
    private val client: MqttAsyncPublisher
    private val host = mqttConfiguration.url
    private val port = mqttConfiguration.port
    /**
     * Holds one callback per message id; a later publish whose token has the same id replaces the
     * earlier entry.
     */
    private val pendingCallbacks = mutableMapOf<Int, (token: IMqttDeliveryToken) -> Unit>() //messageId -> callback

    init {
        val address = "ssl://${host}:${port}"
        val connOpt = MqttConnectOptions()
        connOpt.userName = otp
        // A clean session asks the broker to drop any earlier session state for this client id
        // when connecting.
        connOpt.isCleanSession = true
        connOpt.keepAliveInterval = 45
        // Paho reads this value in seconds: 90 * 60 = 5400 s.
        connOpt.connectionTimeout = 90 * 60  //Timeout of 90 minutes
        connOpt.socketFactory = sslSocketFactory
        connectOptions = connOpt
        client = MqttAsyncPublisher(address, otp, MemoryPersistence())
        client.setCallback(CallbackHandler(::onDeliveryComplete))
    }

    @Synchronized
    private fun onDeliveryComplete(token: IMqttDeliveryToken) {
        val callback = pendingCallbacks.remove(token.messageId)
        // A missing entry, whether the delivery was forgotten or never registered, is skipped
        // without any call.
        callback?.let { it(token) }
    }

    fun connect(): Boolean {
        Log.d(TAG,"Connecting to ${host}:${port}...")
        var isConnected = false
        try {
            client.connect(connectOptions)
            Log.d(TAG,"Connected to ${host}:${port}.")
            // Returns the client's own state instead of a plain true, and stays false whenever
            // connect throws.
            isConnected = client.isConnected
        } catch (ex: MqttException) {
            Log.e(TAG,"Failure while connecting to ${host}:${port}: ${ex.message}")
        }
        return isConnected
    }

    fun disconnect(): Boolean {
        Log.d(TAG,"Disconnecting from ${host}:${port}...")
        var hasDisconnected = false
        try {
            if (client.isConnected) {
                client.disconnect()
                Log.d(TAG,"Disconnected from ${host}:${port}.")
            } else {
                Log.d(TAG,"Client is not connected.")
            }
            // This is also true when the client was already disconnected before the call.
            hasDisconnected = !client.isConnected
        } catch (ex: MqttException) {
            Log.e(TAG,"Failure while disconnecting from ${host}:${port}: ${ex.message}")
        }
        return hasDisconnected
    }

    fun isConnected(): Boolean {
        return client.isConnected
    }


    /**
     * Returns null when not connected or when publish throws, and in that case no callback is
     * registered. Synchronized with onDeliveryComplete, so a delivery that completes before the
     * callback is registered waits for it instead of losing it.
     */
    @Synchronized
    fun publish(topic: String, message: MqttMessage, onDeliveryComplete: (token: IMqttDeliveryToken) -> Unit): IMqttDeliveryToken? {
        try {
            if (client.isConnected) {
                val token = client.publishMessage(topic, message)
                pendingCallbacks[token.messageId] = onDeliveryComplete
                Log.d(TAG,"publish(): Delivery started for message ${token.messageId}")
                return token
            } else {
                Log.d(TAG,"publish(): The Mqtt client is not connected...")
            }
        } catch (ex: MqttException) {
            Log.e(TAG,"publish(): ${ex.message}")
        }
        return null

    }

    @Synchronized
    fun forgetDelivery(token: IMqttDeliveryToken): Boolean {
        // True only if the callback was still pending; after delivery has completed, or for an
        // unknown token, it returns false and nothing runs.
        return pendingCallbacks.remove(token.messageId) != null
    }

}
