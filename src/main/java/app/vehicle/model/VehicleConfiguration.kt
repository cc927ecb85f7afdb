package app.vehicle.model

import com.google.gson.annotations.SerializedName

/**
 * Provides shape for  VehicleConfiguration object in JSON
 * ``` JSON
 *
 * {
 *    "ccuId" : "string",
 *     "vehicleId": "string",
 *     "axlesNumber": "int",
 *     "ttmNumber" : "int",
 *     "lowPressureThreshold": "int",
 *     "veryLowPressureThreshold": "int",
 *     "highTemperatureThreshold": "int",
 *     "sensors" : [
 *              {
 *                   "position": "string",
 *                   "ttmId": "string",
 *                   "recommendedPressure": "double"
 *              }
 *           ]
 * }
 * ```
 *
 * sensors is a list of data concerning sensor information
 *
 */
data class VehicleConfiguration(
    @SerializedName("ccuId") val ccuId: String,
    @SerializedName("vehicleId") val vehicleId: String,
    @SerializedName("axlesNumber") val axlesNumber: Int,
    @SerializedName("ttmNumber") val ttmNumber: Int,
    @SerializedName("lowPressureThreshold") val lowPressureThreshold: Int,
    @SerializedName("veryLowPressureThreshold") val veryLowPressureThreshold: Int,
    @SerializedName("highTemperatureThreshold") val highTemperatureThreshold: Int,
    @SerializedName("sensors") val sensors: List<Sensor>
  )
