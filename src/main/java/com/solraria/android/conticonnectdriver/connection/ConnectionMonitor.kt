package com.solraria.android.conticonnectdriver.connection

import android.bluetooth.BluetoothAdapter
import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.cpcsdk.model.LostBluetoothConnectionException
import e.e.c.c_2
import g.a.a0.g_2
import g.a.a0.h_2

class ConnectionMonitor(
    rxCPC: CpcConnection,
    retry: c_2<Long>,
    adapter: BluetoothAdapter?
) {
    val stream = retry
        .x(0L)
        .D(g.a.a.LATEST)
        .y0(RetryMapper(rxCPC, adapter, retry))
        .m0()

    /**
     * The Long from retry is ignored here. Only its arrival matters, since each one starts a fresh
     * connect(adapter) attempt.
     */
    internal class RetryMapper(
        private val rxCPC: CpcConnection,
        private val adapter: BluetoothAdapter?,
        private val retry: c_2<Long>
    ) : h_2<Long, k.b.a<out Result<BusMessage>>> {
        // On error, emits a lost-connection result and requests a new connection attempt.
        override fun apply(it: Long): k.b.a<out Result<BusMessage>> = rxCPC.connect(adapter)
            .A(ErrorLogger)
            .f0(k.b.a<Result<BusMessage>> { subscriber ->
                subscriber.e(Result.factory.failure(LostBluetoothConnectionException()))
                // Feeding retry here is what schedules the next connect. Without it, a lost
                // connection would end reconnection for good.
                retry.accept(0L)
            })
            .w0(g.a.g0.a.b())

        private object ErrorLogger : g_2<Throwable> {
            override fun accept(throwable: Throwable) {
                l.a.a.a("DEBUG - ERROR ON STREAM: %s (%s)", throwable.message, throwable.toString())
                l.a.a.a("DEBUG - STACKTRACE: %s", throwable.stackTrace.contentToString())
            }

        }

    }
}
