package com.solraria.android.conticonnectdriver.ui.vehicle.service

import android.app.Service
import app.fleet.connect.client.ConnectClient
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.GpsLocation
import app.vehicle.telemetry.VehicleInfo
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.alert.AlertStore
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import timber.log.Timber

/**
 * Service responsible for dispatching location information and vehicle configurations to the backend.
 * CCD is able to handle only one vehicle at a time. If exactly one configured vehicle is assigned,
 * its configuration will be uploaded; otherwise the backend connection will be disabled.
 */
internal class CcdService : Service() {

    /**
     * Callback receiving the vehicles assigned to the current customer.
     * @param isRetry true if this call is already a retry; errors will then not be retried again.
     * @param ccuId currently associated CCU ID of CCD.
     */
    private inner class VehicleFetchCallback(private val isRetry: Boolean, val ccuId: String) : (List<VehicleInfo>) -> Unit {

        override fun invoke(vehicles: List<VehicleInfo>) {
            onVehiclesFetched(vehicles)
        }

        /**
         * Triggered when the backend service of CCD was able to fetch the assigned vehicles for
         * the current customer.
         * If exactly one configured vehicle was retrieved, its identifiers will be stored and its
         * configuration will be uploaded.
         * Otherwise the backend connection will be disabled and the user will be notified.
         * @param vehicles list of vehicles retrieved from backend service.
         */
        private fun onVehiclesFetched(vehicles: List<VehicleInfo>) {
            // Only one configured vehicle is accepted. An empty list, several vehicles or a single
            // unconfigured vehicle all disable the connection.
            if (vehicles.size == 1 && vehicles[0].isCcuConfigured) {
                val currentVehicle = vehicles[0]
                val vehicleId = currentVehicle.vehicleId
                val vehicleLicensePlate = currentVehicle.lpnValue
                val customerVehicleId = currentVehicle.cvidValue
                // These identifiers are stored before authenticating. An upload failure later does
                // not clear them; only the else branch does.
                vehicleCustomerVehicleId.set(customerVehicleId)
                this@CcdService.vehicleLicensePlate.set(vehicleLicensePlate)
                getBinder().authenticate(ccuId, vehicleId, VehicleUploadSuccessAction(), VehicleUploadErrorHandler())
            } else {
                Timber.a("Backend connection will be disabled!")
                // The notification is shown even when no ringtone is available.
                getNotificationManager().showNotification(this@CcdService, 338,
                        getNotificationManager().vehicleChangeNotification(this@CcdService))
                // The property is read once, so the null check and the play call use the same
                // value.
                val ringtone = ringtone
                ringtone?.play()
                // This clears the stored identifiers, so no earlier vehicle stays active when the
                // vehicle set no longer qualifies.
                resetVehicleIdentifiers()
            }
        }

        /**
         * Action which is executed when vehicle configuration upload was successfully processed.
         */
        private inner class VehicleUploadSuccessAction : () -> Unit {

            override fun invoke() {
                logUploadSuccess()
            }

            /**
             * Executed when vehicle configuration could be uploaded successfully.
             */
            private fun logUploadSuccess() {
                Timber.a("VehicleConfiguration successfully uploaded!")
            }
        }

        /**
         * Error handler for upload of vehicle configurations.
         */
        private inner class VehicleUploadErrorHandler : (ApiError) -> Unit {

            override fun invoke(contiConnectError: ApiError) {
                onUploadError(contiConnectError)
            }

            /**
             * Executed when vehicle configuration upload fails.
             * @param contiConnectError reason of failure.
             */
            private fun onUploadError(contiConnectError: ApiError) {
                // Only the error's class name is recorded, not its message.
                transmitErrors.put(timestamp, "uploadVehicleConfiguration: ${contiConnectError.javaClass.simpleName}")
                Timber.a("Error while uploading VehicleConfiguration!")
                // Every upload error goes to each dispatcher in this order. Scheduling a retry
                // comes last.
                dispatchVehicleConfigError(contiConnectError)
                dispatchRevokedCertificateError(contiConnectError)
                dispatchMuteOrSleep(contiConnectError)
                // The retry runs with isRetry true, so a failed retry schedules nothing further.
                // That allows at most one retry per failure chain.
                if (!isRetry) {
                    dispatchRetryableError(contiConnectError, RetryUploadRunnable())
                }
            }

            /**
             * Runnable responsible for re-triggering failed vehicle configuration upload.
             */
            private inner class RetryUploadRunnable : Runnable {

                override fun run() {
                    // This repeats the whole config upload for the same ccuId, marked as a retry.
                    uploadVehicleConfigFor(ccuId, true)
                }
            }
        }
    }

    /**
     * Error handler for retrieving the vehicles of the current customer.
     * @param isRetry true if this call is already a retry; errors will then not be retried again.
     * @param ccuId currently associated CCU ID of CCD.
     */
    private inner class VehiclesErrorHandler(private val isRetry: Boolean, private val ccuId: String) : (ApiError) -> Unit {

        override fun invoke(contiConnectError: ApiError) {
            onVehiclesError(contiConnectError)
        }

        /**
         * Executed when retrieving vehicles has failed.
         * @param contiConnectError error which occurred.
         */
        private fun onVehiclesError(contiConnectError: ApiError) {
            // The same dispatch sequence as the upload handler, but recorded under a separate key
            // prefix.
            transmitErrors.put(timestamp, "getVehicles: ${contiConnectError.javaClass.simpleName}")
            Timber.a("Error while retrieving Vehicles!")
            dispatchVehicleConfigError(contiConnectError)
            dispatchRevokedCertificateError(contiConnectError)
            dispatchMuteOrSleep(contiConnectError)
            if (!isRetry) {
                // The handler itself is passed in, so the retry reads its ccuId.
                dispatchRetryableError(contiConnectError, RetryVehiclesRunnable(this))
            }
        }

        /**
         * Runnable which re-executes [uploadVehicleConfigFor] as a retry for the current CCU.
         */
        private inner class RetryVehiclesRunnable(private val vehiclesErrorHandler: VehiclesErrorHandler) : Runnable {

            override fun run() {
                uploadVehicleConfigFor(vehiclesErrorHandler.ccuId, true)
            }
        }
    }


    /**
     * Callback receiving the state of the MQTT connection.
     * If a connection is available, the provided location information will be dispatched.
     * @param isRetry true if this call is already a retry; errors will then not be retried again.
     * @param location location of CCD to be uploaded.
     */
    private inner class MqttConnectionCallback(private val isRetry: Boolean, private val location: GpsLocation) : (Boolean) -> Unit {

        override fun invoke(connected: Boolean) {
            onConnectionChanged(connected)
        }

        /**
         * Executed when MQTT connection state has changed. Causes uploading of the current vehicle location.
         * @param connected true if a connection could successfully be established, false otherwise.
         */
        private fun onConnectionChanged(connected: Boolean) {
            // Without a connection the location is dropped. It is neither queued nor retried.
            if (connected) {
                ConnectClient.sendMessage(location, LocationUploadSuccessHandler(), LocationUploadErrorHandler())
            } else {
                Timber.d("Current location can't be uploaded because there is no active MQTT connection.")
            }
        }

        /**
         * Handler for successful location uploads. Triggers the recording of successful message transmission.
         */
        private inner class LocationUploadSuccessHandler : (Long) -> Unit {

            override fun invoke(timestamp: Long) {
                onLocationUploaded(timestamp)
            }

            /**
             * Executed when location has successfully been uploaded.
             * @param timestamp Timestamp when the upload was processed.
             */
            private fun onLocationUploaded(timestamp: Long) {
                // Transmission success is recorded only here, using the timestamp the client
                // reports.
                recordTransmissionSuccess(timestamp)
                Timber.a("Current Location has successfully been uploaded!")
            }
        }

        /**
         * Error handler for failed location uploads.
         */
        private inner class LocationUploadErrorHandler : (ApiError) -> Unit {

            override fun invoke(contiConnectError: ApiError) {
                onLocationError(contiConnectError)
            }

            /**
             * Executed when location could not been uploaded.
             * @param contiConnectError Reason of failure
             */
            private fun onLocationError(contiConnectError: ApiError) {
                // Unlike the vehicle handlers, location errors are not passed to
                // dispatchVehicleConfigError.
                transmitErrors.put(timestamp, "GPS-transmit: ${contiConnectError.javaClass.simpleName}")
                Timber.d("%s while trying to upload current location...", contiConnectError.toString())
                dispatchRevokedCertificateError(contiConnectError)
                dispatchMuteOrSleep(contiConnectError)
                if (!isRetry) {
                    // One retry at most, as with the vehicle handlers.
                    dispatchRetryableError(contiConnectError, RetryLocationRunnable())
                }
            }

            /**
             * Runnable which retries uploading the vehicle status.
             */
            private inner class RetryLocationRunnable : Runnable {

                override fun run() {
                    uploadVehicleStatusFor(true)
                }
            }
        }
    }

    /**
     * Logs the state of the MQTT connection.
     * The boolean passed will be converted to a String
     */
    private object MqttSessionLogger : (Boolean) -> Unit {

        override fun invoke(connected: Boolean) {
            logSessionState(connected)
        }

        /**
         * Conversion logic for converting the received boolean value to a logged message.
         * @param connected true if a connection was successfully opened, false otherwise.
         */
        private fun logSessionState(connected: Boolean) {
            Timber.a("MQTT Session %s",
                    if (connected) "successfully opened." else "couldn't be opened.")
        }
    }

    /**
     * Errorhandler which will only log a certain error message.
     */
    private object DataSnapshotErrorHandler : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            Timber.a("Error while receiving data snapshot: %s",
                    throwable.localizedMessage)
        }
    }

    /**
     * Errorhandler which will only log a certain error message.
     */
    private object LiveEnableErrorHandler : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            // This handler passes the throwable itself, so its stack trace is logged. The sibling
            // handlers log only the message.
            Timber.f(throwable,
                    "Error while receiving live enable state: ${throwable.localizedMessage}")
        }
    }

    /**
     * Errorhandler which will only log a certain error message.
     */
    private object LiveLocationErrorHandler : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            Timber.a("Error while receiving live location state: %s",
                    throwable.localizedMessage)
        }
    }

    /**
     * Mapper which takes the value from the given [Result] object.
     */
    private object ResultValueMapper : Function<Result<AlertStore>, AlertStore> {

        override fun apply(it: Result<AlertStore>): AlertStore {
            // Reads value without checking isFailed. SuccessResultFilter is the check that drops
            // failed results.
            return it.value
        }
    }

    /**
     * Filter for filtering out all failed [Result]s by only seeing success [Result]s.
     */
    private object SuccessResultFilter : Predicate<Result<AlertStore>> {

        override fun test(rxResult: Result<AlertStore>): Boolean {
            // Returning true keeps the element in the stream, so only non-failed results pass.
            return !rxResult.isFailed
        }
    }

    /**
     * Filter for filtering out all failed [Result]s. Only dispatching success [Result]s.
     */
    private object LocationResultFilter : Predicate<Result<AlertStore>> {

        override fun test(rxResult: Result<AlertStore>): Boolean {
            return !rxResult.isFailed
        }
    }

    /**
     * Mapper which takes the value from the given [Result] object.
     */
    private object VehicleResultMapper : Function<Result<AlertStore>, AlertStore> {

        override fun apply(it: Result<AlertStore>): AlertStore {
            return it.value
        }
    }

}
