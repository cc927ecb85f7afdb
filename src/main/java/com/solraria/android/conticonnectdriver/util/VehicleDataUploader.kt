/*
 * Sends a CCU's total vehicle distance through the default Transport, connecting first and then
 * uploading, and reports the outcome through callbacks. A shared flag drops calls made while an
 * upload is pending, and each transport callback clears it.
 */
package com.solraria.android.conticonnectdriver.util

import timber.log.Timber
import app.net.Transport
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.VehicleDistance

object VehicleDataUploader {

    private var uploadInProgress: Boolean = false

    fun upload(ccuId: String, totalVehicleDistance: Long, onSuccess: (timestamp: Long) -> Unit, onError: (error: ApiError, info: String) -> Unit) {
        // A call made while the flag is set returns at once without invoking either callback.
        if (uploadInProgress) {
            return
        }

        uploadInProgress = true

        Transport.DEFAULT.connect(
            onReady = { connected ->

                if (connected) {
                    val vehicleDistance = VehicleDistance(ccuId, totalVehicleDistance)

                    // On success the upload's timestamp is passed on; on error the info names the
                    // stage and the error's simple class name, such as "VehicleData-transmit: "
                    // followed by that name.
                    Transport.DEFAULT.uploadVehicleDistance(vehicleDistance,
                        onSuccess = { timestamp ->
                            uploadInProgress = false

                            Timber.d("VehicleData has successfully been uploaded!")

                            onSuccess(timestamp)
                        },
                        onError = { error: ApiError ->
                            uploadInProgress = false

                            Timber.d("%s while trying to upload VehicleData...", error.toString())

                            onError(error, "VehicleData-transmit: " + error.javaClass.simpleName)
                        })
                } else {
                    // Without a connection, neither caller callback runs.
                    uploadInProgress = false

                    Timber.d("VehicleData can't be uploaded because there is no active MQTT connection.")
                }
            },
            onError = { error ->
                uploadInProgress = false

                Timber.d("%s while trying to reuse / establish connection for VehicleData...", error.toString())

                onError(error, "VehicleData-connect: " + error.javaClass.simpleName)
            })
    }
}
