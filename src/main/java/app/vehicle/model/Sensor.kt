package app.vehicle.model

import com.google.gson.annotations.SerializedName

/**
 * Provides shape for Sensor object in JSON
 * ``` JSON
 *
 * {
 *    "position" : "string",
 *    "ttmId" : "string",
 *    "recommendedPressure" : "double"
 * }
 *
 * ```
 */
data class Sensor(
    @SerializedName("position") val position : String,
    @SerializedName("ttmId") val ttmId : String,
    @SerializedName("recommendedPressure") val recommendedPressure : Double
  )
