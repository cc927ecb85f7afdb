/*
 * Wraps a LinkController in RxJava streams. The stream from connect() resolves the stored device
 * address, clearing it when the adapter has no bonded device with that address, then connects.
 * Once the controller acknowledges, it starts learning and forwards each bus message as a Result.
 * That stream is merged with a processor that disconnect() fails, so disconnect() ends only the
 * stream from the latest connect() call. Learning states and tire mileage data are separate
 * streams that install a controller listener on subscribe and pass null on cancel; the other
 * getters read straight from the controller.
 */
package com.solraria.android.conticonnectdriver.connection

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.solraria.android.cpcsdk.model.LearningState
import com.solraria.android.cpcsdk.model.LostBluetoothConnectionException
import com.solraria.android.cpcsdk.model.TireMileageData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import timber.log.Timber
import bluetooth.link.BluetoothLinkController
import bluetooth.link.LinkController
import tpms.sdk.bluetooth.link.io.data.DataListener
import app.learning.LearningPhaseStatus
import tpms.sdk.bluetooth.link.bus.BusMessage
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class CpcConnection(private val app: Application, private val cpc: LinkController, private val deviceAddress: com.f2prateek.rx.preferences2.Preference<String>) {

    /**
     * Null until connect() runs, so calling disconnect() first only closes the controller; each
     * connect() replaces it.
     */
    private var disconnectProcessor: PublishProcessor<Result<BusMessage>>? = null

    /**
     * Holds the pending connect subscription so that cancelling the outer stream can dispose it;
     * ConnectCancel sets it back to null.
     */
    private var connectionDisposable: Disposable? = null

    /**
     * Nothing connects until subscription, and each subscriber triggers its own connect. LATEST
     * keeps only the newest undelivered message when downstream falls behind.
     */
    fun connect(adapter: BluetoothAdapter?): Flowable<Result<BusMessage>> {
        val serverFlowable = Flowable.create(ServerSubscribe(adapter), BackpressureStrategy.LATEST)
        disconnectProcessor = PublishProcessor.create()
        return Flowable.merge(serverFlowable, disconnectProcessor!!)
    }

    fun disconnect() {
        cpc.close()
        // Ends the merged stream from connect() with a lost-connection error
        disconnectProcessor?.onError(LostBluetoothConnectionException(Exception("Disconnection triggered by user.")))
    }

    fun observeLearningStates(): Flowable<LearningState> {
        // BUFFER keeps every learning state until it is consumed; cancelling passes null to the
        // controller as the status listener.
        return Flowable.create(FlowableOnSubscribe { source -> cpc.setStatusListener(LearningStateEmitter(source)); source.setCancellable { cpc.setStatusListener(null) } }, BackpressureStrategy.BUFFER)
    }

    val ccuId: String get() {
        return cpc.deviceSerial
    }

    fun getDongleSoftwareVersion(): String {
        // A missing version is returned as an empty string, never null.
        return cpc.softwareVersion ?: ""
    }

    fun getEcuSoftwareVersion(): String {
        return cpc.firmwareVersion
    }

    fun getErrorCodes(): LinkedHashMap<Long, String> {
        return cpc.errorCodes
    }

    fun getLearningPhaseStatus(): LearningPhaseStatus {
        return cpc.learningPhaseStatus
    }

    val isReady: Boolean get() {
        return cpc.isConnected
    }

    /**
     * Does nothing unless the controller is a BluetoothLinkController; an IOException is logged
     * and not rethrown, so the caller gets no failure signal.
     */
    fun removeDevices(startLearnProcess: Boolean) {
        try {
            if (cpc is BluetoothLinkController) {
                cpc.setDiscoveryMode(startLearnProcess)
            }
        } catch (ioException: IOException) {
            Timber.e(ioException, "Error while removing devices from dongle: %s", ioException.message)
        }
    }

    fun observeTireMileageData(): Flowable<List<TireMileageData>> =
        Flowable.create(FlowableOnSubscribe { source -> cpc.setDataListener(TireMileageDataEmitter(source)); source.setCancellable { cpc.setDataListener(null) } }, BackpressureStrategy.BUFFER)

    /**
     * Runs only after the connect acknowledgement, and learning results reach the emitter through
     * CpcListener.
     */
    private fun startCpcSubscription(emitter: FlowableEmitter<Result<BusMessage>>) {
        cpc.startLearning(CpcListener(emitter))
    }

    private fun isBondedAddress(adapter: BluetoothAdapter?, address: String): Boolean {
        // A null adapter counts as having no bonded devices, so every address is then reported as
        // unbonded; matching is exact string equality.
        val bondedList = adapter?.bondedDevices ?: LinkedHashSet<BluetoothDevice>()
        bondedList.forEach { device ->
            if (address == device.address) {
                return true
            }
        }
        return false
    }

    inner class ServerSubscribe(private val adapter: BluetoothAdapter?) : FlowableOnSubscribe<Result<BusMessage>> {
        override fun subscribe(emitter: FlowableEmitter<Result<BusMessage>>) {
            // The Single succeeds only when ConnectAck fires; an exception thrown inside
            // ConnectSingle.subscribe reaches ConnectError instead.
            connectionDisposable = Single.create(ConnectSingle())
                    .doOnSubscribe(ListenLogger)
                    .subscribe(ConnectSuccess(emitter), ConnectError(emitter))

            // Cancelling the outer stream disposes a connect attempt that is still pending.
            emitter.setCancellable(ConnectCancel(connectionDisposable))
        }

        inner class ConnectSingle : SingleOnSubscribe<Boolean> {
            override fun subscribe(singleEmitter: SingleEmitter<Boolean>) {
                var address = deviceAddress.get()
                // An address that is not bonded is replaced by an empty string in both the
                // preference and the connect call.
                if (!isBondedAddress(adapter, address)) {
                    address = ""
                    deviceAddress.set(address)
                }

                cpc.connect(app, adapter, address, ConnectAck(singleEmitter))
            }

            inner class ConnectAck(private val singleEmitter: SingleEmitter<Boolean>) : LinkController.ConnectListener {
                override fun onConnected() {
                    singleEmitter.onSuccess(true)
                }
            }
        }

        inner class ConnectSuccess(private val emitter: FlowableEmitter<Result<BusMessage>>) : Consumer<Boolean> {
            override fun accept(b: Boolean) {
                startCpcSubscription(emitter)
            }
        }

        inner class ConnectError(private val emitter: FlowableEmitter<Result<BusMessage>>) : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                Timber.e(throwable, "Error within ServerFlowable: %s", throwable.message)
                // The controller is closed before the cancellation check, so the link is closed
                // even when no subscriber remains.
                cpc.close()
                if (emitter.isCancelled) {
                    return
                }
                with(emitter) {
                    onError(LostBluetoothConnectionException(Exception(throwable)))
                }
            }
        }

        inner class ConnectCancel(private val connect: Disposable?) : Cancellable {
            override fun cancel() {
                // Uses the disposable captured at subscribe time, and resets the shared field only
                // when that disposable was non-null.
                connect?.let { disposable ->
                    if (!disposable.isDisposed) {
                        disposable.dispose()
                    }
                    connectionDisposable = null
                }
            }
        }
    }

    private object ListenLogger : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
            Timber.i("Listening for connection requests of remote devices")
        }
    }

    private class CpcListener(private val emitter: FlowableEmitter<Result<BusMessage>>) : LinkController.ResultCallback {
        override fun onResult(j1939Message: BusMessage) {
            // Results that arrive after cancellation are dropped rather than emitted.
            if (emitter.isCancelled) {
                return
            }

            with(emitter) {
                onNext(Result.success(j1939Message))
            }
        }

        override fun onError(t: Throwable) {
            if (emitter.isCancelled) {
                return
            }

            // Socket and timeout errors mean the Bluetooth link is gone
            val containsConnLostMsg = with(t.message.orEmpty()) {
                // A null message becomes empty and matches nothing. For example, "Init-Timeout on
                // start" terminates the stream with LostBluetoothConnectionException, while any
                // other message is emitted as a Result.error item and the stream continues.
                contains("bt socket closed")
                        || contains("Message-Timeout")
                        || contains("Init-Timeout")
            }

            with(emitter) {
                if (containsConnLostMsg) {
                    onError(LostBluetoothConnectionException(Exception(t)))
                } else {
                    onNext(Result.error(t))
                }
            }
        }
    }

    private class LearningStateEmitter(private val emitter: FlowableEmitter<LearningState>) : LinkController.StatusListener {
        /**
         * Unlike CpcListener, this checks no cancellation and forwards each state as it arrives.
         */
        override fun onStatus(value: LearningState) {
            with(emitter) {
                onNext(value)
            }
        }
    }

    private class TireMileageDataEmitter(private val emitter: FlowableEmitter<List<TireMileageData>>) : DataListener {
        /**
         * Forwards each batch of mileage data as one list item, with no filtering or cancellation
         * check.
         */
        override fun onData(value: List<TireMileageData>) {
            with(emitter) {
                onNext(value)
            }
        }
    }
}
