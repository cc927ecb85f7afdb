/*
 * Maps vehicle JSON fields through Gson; every property is nullable and defaults to null, so a
 * missing key leaves null.
 */
package app.vehicle.model

import com.google.gson.annotations.SerializedName

data class VehicleResponse (
  @SerializedName("vehicleId") var vehicleId: String? = null,
  @SerializedName("LPN") var lpn: String? = null,
  @SerializedName("CVID") var cvid: String? = null,
  @SerializedName("CCU_Configured") var ccuConfigured: Boolean? = null
)
