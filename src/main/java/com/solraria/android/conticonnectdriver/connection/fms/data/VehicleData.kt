/*
 * Maps one typed vehicle payload to a sealed VehicleData subtype chosen by topic id, reading the
 * value with the accessor that fits that topic: long, float, integer or on/off. The subtypes are
 * data classes, so the controller's log line prints their field values.
 */
package com.solraria.android.conticonnectdriver.connection.fms.data

sealed class VehicleData {
  companion object VehicleDataFactory {
      // Convenience function to read an on/off state as boolean
      private fun sdk.shared.lib.api.common.OnOffState.isOn(): Boolean {
          // Any code other than 1 gives false.
          return this.code == 1
      }

      fun parse(vehicleMessage: sdk.shared.lib.api.vehicle.TypedPayload): VehicleData {
          // For example, id 1005 reads valueAsFloat into EngineSpeed, while an unmapped id such as
          // 2000 yields Unknown(2000) instead of throwing.
          return when (vehicleMessage.id) {
              1010 -> TotalVehicleDistance(vehicleMessage.valueAsLong)
              1004 -> CurrentFuelConsumption(vehicleMessage.valueAsFloat)
              1005 -> EngineSpeed(vehicleMessage.valueAsFloat)
              1006 -> FuelLevel(vehicleMessage.valueAsInteger)
              1011 -> VehicleSpeed(vehicleMessage.valueAsFloat)
              1012 -> VehicleWeight(vehicleMessage.valueAsFloat)
              1001 -> BrakeSwitchState(vehicleMessage.valueAsOnOffState.isOn())
              1013 -> ClutchSwitchState(vehicleMessage.valueAsOnOffState.isOn())
              1014 -> AccelPedalPos(vehicleMessage.valueAsInteger)

              else -> Unknown(vehicleMessage.id)
          }
      }
  }

  data class TotalVehicleDistance(val value: Long) : VehicleData()
  data class VehicleSpeed(val value: Float) : VehicleData()
  data class FuelLevel(val value: Int) : VehicleData()
  data class AccelPedalPos(val value: Int) : VehicleData()
  data class CurrentFuelConsumption(val value: Float) : VehicleData()
  data class EngineSpeed(val value: Float) : VehicleData()
  data class ClutchSwitchState(val value: Boolean) : VehicleData()
  data class BrakeSwitchState(val value: Boolean) : VehicleData()
  data class VehicleWeight(val value: Float) : VehicleData()
  /**
   * Carries the topic id, not a value, so listeners can tell which topic had no mapping.
   */
  data class Unknown(val topic: Int) : VehicleData()
}
