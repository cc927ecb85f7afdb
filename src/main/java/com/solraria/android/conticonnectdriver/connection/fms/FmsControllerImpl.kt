/*
 * Bridges the Norsalin vehicle client to the app's VehicleData listeners. start() connects the
 * client with vehicleListener, whose onConnected subscribes to topics. Each typed payload that
 * arrives afterwards is parsed by VehicleData.parse and handed to every registered data listener.
 * stop() disconnects, and onDisconnected runs the disconnect listeners and drops all
 * subscriptions. Every public method first calls checkPlatform, so off the Norsalin platform each
 * throws IllegalStateException before the client is touched.
 */
package com.solraria.android.conticonnectdriver.connection.fms

import android.content.Context
import com.solraria.android.conticonnectdriver.connection.fms.data.VehicleData
import com.norsalin.sdk.lib.android.vehicle.VehicleClient
import com.norsalin.sdk.lib.android.vehicle.VehicleClientException
import sdk.shared.lib.api.vehicle.PayloadKind

class FmsControllerImpl : FmsController {

    private val connectListeners = mutableListOf<() -> Unit>()
    private val disconnectListeners = mutableListOf<() -> Unit>()
    /**
     * Each listener gets every parsed payload, in the order the listeners were added; adding the
     * same lambda twice makes it run twice.
     */
    private val dataListeners = mutableListOf<(VehicleData) -> Unit>()

    /**
     * Every public method throws IllegalStateException off the Norsalin platform, before
     * touching the client.
     */
    private fun checkPlatform() {
        check(FmsController.isNorsalin) { "FmsController is only supported on NorsaLin platform" }
    }


    override fun start(context: Context) {
        checkPlatform()
        // Repeated start calls while connected only log, so connect is not called again with the
        // listener.
        if (vehicleClient.isConnected) {
            timber.log.Timber.d("Already connected to Vehicle...")
        } else {
            timber.log.Timber.d("start(): Connect to Vehicle!")
            // The exception is logged and not rethrown, so start returns normally even when
            // connecting fails.
            try {
                vehicleClient.connect(vehicleListener, context)
            } catch (e: VehicleClientException) {
                timber.log.Timber.d(e)
            }
        }
    }

    override fun stop() {
        checkPlatform()
        // Topic cleanup is not done here; it happens in onDisconnected.
        if (vehicleClient.isConnected) {
            timber.log.Timber.d("stop(): Disconnect from Vehicle!")
            vehicleClient.disconnect()
        } else {
            timber.log.Timber.d("Already disconnected from Vehicle...")
        }
    }


    override fun addDataListener(onNewDataSet: (VehicleData) -> Unit) {
        checkPlatform()
        dataListeners.add(onNewDataSet)
        timber.log.Timber.d("addDataListener(): New amount of listeners is ${dataListeners.size}.")
    }

    private val vehicleClient: VehicleClient = VehicleClient.INSTANCE
    private val vehicleListener = object : com.norsalin.sdk.lib.android.vehicle.VehicleListener {
        override fun onConnected() {
            timber.log.Timber.d("onVehicleClientConnected()")
            connectListeners.forEach { it() }
            // The fast build subscribes to the nine topics that VehicleData.parse maps; otherwise
            // only 1010 is registered, so listeners then receive just TotalVehicleDistance.
            if (FmsController.isFastRelease) {
                vehicleClient.registerForTopics(
                    1012, // vehicle weight
                    1014, // accelerator pedal position
                    1001, // brake switch state
                    1013, // clutch switch state
                    1004, // current fuel consumption
                    1005, // engine speed
                    1006, // fuel level
                    1010, // total vehicle distance
                    1011 // vehicle speed
                )
            } else {
                // total vehicle distance
                vehicleClient.registerForTopics(1010)
            }
        }

        override fun onPayload(payload: sdk.shared.lib.api.vehicle.Payload?) {
            // Null payloads and payloads of any type other than PayloadKind.TYPED are dropped without logging;
            // only the matching type is cast to TypedPayload below.
            if (payload == null || payload.kind != PayloadKind.TYPED) {
                return
            }
            // Ids with no branch in parse become Unknown and are still delivered to the listeners.
            val vehicleData =
                VehicleData.parse((payload as sdk.shared.lib.api.vehicle.TypedPayload))
            timber.log.Timber.d("Received Vehicle Data: $vehicleData")
            dataListeners.forEach { it(vehicleData) }
        }

        override fun onDisconnected() {
            timber.log.Timber.d("onVehicleClientDisconnected()")
            disconnectListeners.forEach { it() }
            // Subscriptions are cleared here, so the next onConnected registers its topics from
            // scratch.
            vehicleClient.unregisterFromAllTopics()
        }

        override fun onError(error: sdk.shared.lib.api.vehicle.ErrorInfo?) {
            val errorMessage =
                error?.message ?: "An error related to Norsalin / Vehicle occurred"
            timber.log.Timber.e(errorMessage)
        }
    }
}
