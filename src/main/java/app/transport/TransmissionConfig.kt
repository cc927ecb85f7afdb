/*
 * Bundles an OTP, a topic prefix, a telemetry table and rows for one transmission.
 */
package app.transport

import conti.mqtt.payload.TelemetryRow
import app.mqtt.payload.TelemetryTable

data class TransmissionConfig(
  val otp: String,
  val topicPrefix: String,
  val table: TelemetryTable,
  val messages: List<TelemetryRow>
)
