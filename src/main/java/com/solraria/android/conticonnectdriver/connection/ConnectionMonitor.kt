/*
 * Keeps a Bluetooth connection stream going by restarting it whenever the retry relay fires. The
 * stream makes one attempt on subscription. Each retry signal cancels the current connect through
 * switchMap and starts a fresh one. RetryMapper turns a failure into an error result plus a new
 * retry signal, closing the loop.
 */
package com.solraria.android.conticonnectdriver.connection

import android.bluetooth.BluetoothAdapter
import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.cpcsdk.model.LostBluetoothConnectionException
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import timber.log.Timber

class ConnectionMonitor(
    rxCPC: CpcConnection,
    retry: PublishRelay<Long>,
    adapter: BluetoothAdapter?
) {
    /**
     * LATEST keeps only the newest pending retry signal, and share lets all subscribers use one
     * connection.
     */
    val stream = retry
        .startWith(0L)
        .toFlowable(BackpressureStrategy.LATEST)
        .switchMap(RetryMapper(rxCPC, adapter, retry))
        .share()

    internal class RetryMapper(
        private val rxCPC: CpcConnection,
        private val adapter: BluetoothAdapter?,
        private val retry: PublishRelay<Long>
    ) : Function<Long, Publisher<out Result<BusMessage>>> {
        // On error, emits a lost-connection result and requests a new connection attempt.
        override fun apply(it: Long): Publisher<out Result<BusMessage>> = rxCPC.connect(adapter)
            .doOnError(ErrorLogger)
            .onErrorResumeNext(Publisher<Result<BusMessage>> { subscriber ->
                subscriber.onNext(Result.error(LostBluetoothConnectionException()))
                // Sent after the error result, so subscribers see the loss before switchMap
                // replaces this source with a new connect.
                retry.accept(0L)
            })
            .subscribeOn(Schedulers.io())

        private object ErrorLogger : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                Timber.d("DEBUG - ERROR ON STREAM: %s (%s)", throwable.message, throwable.toString())
                Timber.d("DEBUG - STACKTRACE: %s", throwable.stackTrace.contentToString())
            }

        }

    }
}
