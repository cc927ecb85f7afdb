package com.solraria.android.conticonnectdriver.connection.fms

import android.content.Context
import com.solraria.android.conticonnectdriver.connection.fms.data.VehicleData
import com.norsalin.sdk.lib.android.vehicle.VehicleClient
import com.norsalin.sdk.lib.android.vehicle.VehicleClientException
import e.c.a.a.c.d_2

class FmsControllerImpl : FmsController {

    private val connectListeners = mutableListOf<() -> Unit>()
    private val disconnectListeners = mutableListOf<() -> Unit>()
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
        // Checking the connection state first avoids connecting twice; a VehicleClientException is
        // only logged, so start never throws it.
        if (vehicleClient.g()) {
            l.a.a.a("Already connected to Vehicle...")
        } else {
            l.a.a.a("start(): Connect to Vehicle!")
            try {
                vehicleClient.e(vehicleListener, context)
            } catch (e: VehicleClientException) {
                l.a.a.b(e)
            }
        }
    }

    override fun stop() {
        checkPlatform()
        if (vehicleClient.g()) {
            l.a.a.a("stop(): Disconnect from Vehicle!")
            vehicleClient.f()
        } else {
            l.a.a.a("Already disconnected from Vehicle...")
        }
    }


    override fun addDataListener(onNewDataSet: (VehicleData) -> Unit) {
        checkPlatform()
        dataListeners.add(onNewDataSet)
        l.a.a.a("addDataListener(): New amount of listeners is ${dataListeners.size}.")
    }

    private val vehicleClient: VehicleClient = VehicleClient.INSTANCE
    private val vehicleListener = object : com.norsalin.sdk.lib.android.vehicle.a {
        override fun a() {
            l.a.a.a("onVehicleClientConnected()")
            connectListeners.forEach { it() }
            if (FmsController.isFastRelease) {
                // Fast releases request all nine topics that VehicleData.parse maps; otherwise
                // only total vehicle distance is requested, so no other typed reading arrives.
                vehicleClient.h(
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
                vehicleClient.h(1010)
            }
        }

        override fun b(aPayload: e.c.a.a.c.b?) {
            // Null payloads and payloads of any type other than d_2.c are dropped without logging;
            // only the matching type is cast to f_2 below.
            if (aPayload == null || aPayload.a() != d_2.c) {
                return
            }
            val vehicleData =
                VehicleData.parse((aPayload as e.c.a.a.c.f_2))
            l.a.a.a("Received Vehicle Data: $vehicleData")
            // Each reading goes to every data listener in registration order; a listener added
            // twice receives it twice.
            dataListeners.forEach { it(vehicleData) }
        }

        override fun c() {
            l.a.a.a("onVehicleClientDisconnected()")
            disconnectListeners.forEach { it() }
            // Runs only after all disconnect listeners have been notified.
            vehicleClient.k()
        }

        override fun d(aError: e.c.a.a.c.a?) {
            val errorMessage =
                aError?.a() ?: "An error related to Norsalin / Vehicle occurred"
            l.a.a.d(errorMessage)
        }
    }
}
