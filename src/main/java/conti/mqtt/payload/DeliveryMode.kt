/*
 * Enumerates three modes for how a published message is delivered.
 */
package conti.mqtt.payload

enum class DeliveryMode {
    FIRE_AND_FORGET,
    ACKNOWLEDGEMENT,
    SYNCHRONIZED
}
