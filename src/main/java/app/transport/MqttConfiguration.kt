/*
 * Holds the broker URL, port and topic prefix for an MQTT connection.
 */
package app.transport

data class MqttConfiguration(
    val url: String,
    val port: Int,
    val topicPrefix: String
)
