package conti.mqtt.payload

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttClientPersistence
import org.eclipse.paho.client.mqttv3.MqttMessage

class MqttAsyncPublisher(serverURI: String, clientId: String, persistence: MqttClientPersistence) :
    MqttClient(serverURI, clientId, persistence) {

    /**
     * Publish a message to the specified mqtt topic without waiting for its delivery
     * @param topic the topic to publish to
     * @param message the message to publish
     * @return the delivery token of the message
     */
    fun publishMessage(topic: String, message: MqttMessage): IMqttDeliveryToken {
        // Calls the inner async client, so this returns once the message is queued and does not
        // block until delivery as MqttClient.publish does.
        return aClient.publish(topic, message, null, null)
    }

}
