/*
 * Handles the MQTT client's callbacks. It logs lost connections and parses each incoming payload
 * as a MeasurementSet, logging its measurement values and parameter count. On each finished
 * delivery it logs the message id and passes the token to the function given at construction.
 */
package conti.mqtt.payload

import android.util.Log
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttMessage
import app.measure.proto.MeasurementSet

private const val TAG = "FleetLinkMqttCallback"

class CallbackHandler(private val onDeliveryComplete: (token: IMqttDeliveryToken) -> Unit) : MqttCallback {

    override fun connectionLost(cause: Throwable) {
        Log.d(TAG,"Connection Lost: ${cause.message}")
    }

    override fun messageArrived(topic: String, message: MqttMessage) {
        Log.d(TAG, "MQTTMessage received!")
        val measurementSet = MeasurementSet.parseFrom(message.payload)
        val dataString = StringBuilder("Columns (count: ${measurementSet.measurementsCount}): ")
        for(column in measurementSet.measurementsList) {
            val value = column.value
            // Each value is decoded as UTF-8 and followed by a space, so values "a" and "b" log as
            // "Columns (count: 2): a b ".
            dataString.append(value.toStringUtf8() + " ")
        }
        Log.d(TAG, dataString.toString())
        Log.d(TAG, "Rows: ${measurementSet.parametersCount}")
    }

    override fun deliveryComplete(token: IMqttDeliveryToken) {
        Log.d(TAG,"Delivery Complete: Token's message id = " + token.messageId)
        onDeliveryComplete(token)
    }


}
