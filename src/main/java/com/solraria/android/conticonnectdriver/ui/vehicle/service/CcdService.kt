/*
 * Runs as a sticky foreground service that holds a partial wake lock and turns the injected CPC
 * streams into notifications, sounds and backend uploads. onCreate wires everything up: Rx
 * subscriptions collected in disposables, two broadcast receivers, the acceleration listener, the
 * status notification and a network monitor. That monitor's callbacks resume uploads that were
 * flagged as pending while offline. Tire snapshots fill sensorMap, sensorList, the axle and TTM
 * counts and the thresholds, which the uploads, the debug report and the vehicle update read
 * later. Uploads run only while liveEnabled is set, and each failure is recorded in
 * transmitErrors. onDestroy undoes this setup.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.service

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import app.net.Transport
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.Form
import app.vehicle.telemetry.GpsLocation
import app.vehicle.telemetry.TirePressureSensor as SensorInfo
import app.vehicle.telemetry.TireBatteryStatus as Tc2Message
import app.vehicle.telemetry.TireDetail as TireConditionMessage
import app.vehicle.telemetry.VehicleStatusMessage
import app.learning.LearningPhaseStatus
import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.connection.CpcConnection
import com.solraria.android.conticonnectdriver.connection.ErrorFilter
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.connection.fms.FmsControllerImpl
import com.solraria.android.conticonnectdriver.connection.fms.FmsController
import com.solraria.android.conticonnectdriver.connection.fms.data.VehicleData
import com.solraria.android.conticonnectdriver.location.LocationTracker
import com.solraria.android.conticonnectdriver.alerts.TirePositionStateTransformer
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.Threshold
import com.solraria.android.conticonnectdriver.alert.TireStateStore
import com.solraria.android.conticonnectdriver.alert.TireAlertGenerator
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TirePosition
import com.solraria.android.conticonnectdriver.alert.millisToSeconds
import com.solraria.android.conticonnectdriver.util.VehicleDataUploader
import com.solraria.android.conticonnectdriver.util.TtmDataMapper
import com.solraria.android.conticonnectdriver.util.UploadInterval
import com.solraria.android.conticonnectdriver.debugreport.DebugReportBuilder
import com.solraria.android.conticonnectdriver.debugreport.S3ReportUploader
import com.solraria.android.conticonnectdriver.debugreport.ReportZipper
import com.solraria.android.conticonnectdriver.debugreport.model.CPCData
import com.solraria.android.conticonnectdriver.debugreport.model.ReportResult
import com.solraria.android.conticonnectdriver.ui.AppLauncher
import com.solraria.android.conticonnectdriver.ui.notification.AlertNotifier
import com.solraria.android.conticonnectdriver.ui.notification.AlertTextFormatter
import com.solraria.android.conticonnectdriver.ui.notification.ForegroundNotifier
import com.solraria.android.conticonnectdriver.ui.notification.NotificationFactory
import com.solraria.android.conticonnectdriver.ui.notification.ServiceState
import com.solraria.android.conticonnectdriver.ui.vehicle.TireServiceBinding
import com.solraria.android.conticonnectdriver.util.alarm.AlarmScheduler
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning
import com.solraria.android.cpcsdk.model.LearningState
import com.solraria.android.cpcsdk.model.LostBluetoothConnectionException
import com.solraria.android.cpcsdk.model.SystemState
import com.solraria.android.cpcsdk.model.Location2
import com.solraria.android.cpcsdk.model.TireCondition
import com.solraria.android.cpcsdk.model.TireMileageData
import com.solraria.android.cpcsdk.model.TtmData
import com.solraria.android.cpcsdk.model.TtmDataStatus
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import app.vehicle.telemetry.VehicleInfo
import com.solraria.android.conticonnectdriver.alert.AlertStore
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import timber.log.Timber
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.f2prateek.rx.preferences2.Preference
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Service responsible for dispatching location information and vehicle configurations to the backend.
 * CCD is able to handle only one vehicle at a time. If exactly one configured vehicle is assigned,
 * its configuration will be uploaded; otherwise the backend connection will be disabled.
 */
class CcdService : Service() {
    // Local Broadcast Manager
    private lateinit var localBroadcastManager: LocalBroadcastManager

    // whether the root detected hint has to be shown
    @Inject
    lateinit var showRootDetected: Preference<Boolean>

    // merged tire data of the vehicle
    @Inject
    lateinit var vehicleState: Flowable<Result<AlertStore>>

    // Vehicle ID
    @Inject
    lateinit var vehicleCustomerVehicleId: Preference<String>

    // Vehicle License Plate
    @Inject
    lateinit var vehicleLicensePlate: Preference<String>

    // live tire data enabled
    @Inject
    lateinit var liveEnabled: Preference<Boolean>

    // live tire location enabled
    @Inject
    lateinit var liveLocationEnabled: Preference<Boolean>

    // RxJava communication with the CPC
    @Inject
    lateinit var rxCPC: CpcConnection

    // all received messages
    @Inject
    lateinit var messages: Flowable<Result<BusMessage>>

    // learning and data events of the CPC
    @Inject
    lateinit var cpcEvents: Flowable<LearningState>

    // current bluetooth otp
    @Inject
    lateinit var currentOtp: Preference<String>

    // current bluetooth device
    @Inject
    lateinit var bluetoothDevice: Preference<String>

    // timestamp when last data was sent to the cloud
    @Inject
    lateinit var dataTransmissionTimestamp: Preference<Long>

    // all active alerts
    @Inject
    lateinit var alerts: Flowable<Result<Set<Alert>>>

    // automatic trailer learning state
    @Inject
    lateinit var automaticTrailerLearning: Flowable<AutomaticTrailerLearning>

    // received TTMData2 lists
    @Inject
    lateinit var ttmData2List: Flowable<List<TireMileageData>>

    // system state of the CPC
    @Inject
    lateinit var systemState: Flowable<SystemState>

    // reduced CAN state
    @Inject
    lateinit var reducedCan: Flowable<Boolean>

    // retry subject for reconnection attempts
    @Inject
    lateinit var retry: PublishRelay<Long>

    // Application instance
    private lateinit var app: CpcConnectApp

    // map tire identifiers to readable positions
    private var identifierToReadablePosition: Map<TireIdentifier, TirePosition> = HashMap()

    // CCU-ID of the latest system state
    private var lastCcuId: String = ""

    // latest location information
    private var lastLocation: Location? = null

    // source of FMS vehicle data
    private val vehicleDataSource: FmsController = FmsControllerImpl()

    // Local Binder
    private val binder: CcdServiceBinder = CcdServiceBinder()

    /**
     * Presenter attached in onCreate, either the app's existing one or a newly created one; bound
     * clients read it through CcdServiceBinder.uiController.
     */
    private var uiController: TireServiceBinding? = null

    // automatic trailer learning state
    private var trailerLearningState: AutomaticTrailerLearning = AutomaticTrailerLearning.NOT_ACTIVE

    // latest sensors
    private var sensorList: List<SensorInfo> = emptyList()

    // latest TC2 data
    private var tc2Data: List<Tc2Message> = emptyList()

    // latest sensor data
    private var sensorMap: Map<Int, TireAlertGenerator> = ConcurrentHashMap()

    // summary of the latest alerts shown in the foreground notification
    private var alertSummary: String = ""

    // transmission errors by timestamp (for the debug report)
    private var transmitErrors: MutableMap<String, String> = LinkedHashMap()

    /**
     * Receives alert additions, changes and removals from the alert pipeline in onCreate and
     * forwards them to AlertListener, which turns them into notifications.
     */
    private val alertNotifier = AlertNotifier(AlertListener())

    /**
     * Started in startForegroundNotification and stopped in onDestroy.
     */
    private val foregroundNotifier = ForegroundNotifier()

    /**
     * Builds, shows and cancels every notification of the service. The fixed ids are 334 for the
     * status, 335 to 340 for single warnings, and each alert uses its notifier id plus 400.
     */
    private val notificationManager = NotificationFactory()

    // monitors the network
    private var networkMonitor: ConnectivityReceiver? = null

    // gps tracking
    private var locationTracker: LocationTracker? = null

    // uploads live tire data
    private var transmitTimer: Disposable? = null

    // delayed upload of TC2 data
    private var tc2Timer: Disposable? = null

    // runs delayed retries
    private var handler: Handler? = null

    // current retry to cancel
    private var pendingRunnable: Runnable? = null

    // active MUTE or SLEEP
    private var muteTimer: CountDownTimer? = null

    /**
     * Set only by the connectivity listener in observeNetworkChanges. The vehicle status, TC2,
     * vehicle configuration and live data uploads check it, and the first three set their pending
     * flag instead of sending when it is false.
     */
    private var networkAvailable: Boolean = false

    /**
     * Number of distinct axle x positions in the latest tire snapshot, computed in observeTireData
     * and sent with the vehicle configuration and the debug report.
     */
    private var axlesNumber: Int = 0

    /**
     * Count of tires kept in the latest snapshot, one per accepted entry; it is also sent with the
     * vehicle configuration.
     */
    private var ttmNumber: Int = 0

    /**
     * Holds every Rx subscription the service opens, so onDestroy can end them all with one
     * dispose call. Once it is disposed, anything added to it is disposed at once.
     */
    private val disposables = CompositeDisposable()

    // signal alarm sound
    private var ringtone: Ringtone? = null

    /**
     * Registered in registerBluetoothReceiver and unregistered in unregisterReceivers.
     */
    private val serviceBroadcastReceiver = ServiceBroadcastReceiver()

    // whether the no incoming data notification is shown
    private var noIncomingNotified: Boolean = false

    // starts / stops transmission
    private var uploadEnabled: Boolean = true

    /**
     * True between LEARNING_PHASE_COMPLETE and the next LEARNING_PHASE_IN_PROGRESS or Bluetooth
     * loss. The debounced alert pipeline uploads the vehicle status only while it is set.
     */
    private var learningFinished: Boolean = false

    // pending uploads, retried as soon as back online
    private var vehicleConfigPending: Boolean = false

    /**
     * Set when a vehicle status upload found no network; resumePendingVehicleStatus consumes it on
     * reconnect.
     */
    private var vehicleStatusPending: Boolean = false

    /**
     * Plays the same role for TC2 uploads and is consumed by retryPendingMileage.
     */
    private var mileagePending: Boolean = false

    /**
     * Starting value used until the first tire snapshot arrives; observeTireData replaces it with
     * every snapshot.
     */
    private var thresholds: Threshold = Threshold(100, 100, 0)

    // keeps the CPU running
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Listens on the local broadcast bus for the revoked-certificate dialog being closed, then
     * removes notification 337, the one that handleRevokedCertificateError shows.
     */
    private val revokedCertificateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_CLOSE" == intent.action) {
                notificationManager.cancel(context, 337)
            }
        }
    }

    // senses acceleration x, y, z
    private val accelerationSensorListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            Timber.d("AccelerationSensor: accuracy changed (%s)", accuracy)
        }

        // Copies the three linear acceleration axes into vehicleStatus, which uploadFasTMessage
        // sends as it is. Each event overwrites the previous values, so only the latest reading is
        // ever sent.
        override fun onSensorChanged(event: SensorEvent) {
            vehicleStatus.accelerationX = event.values[0]
            vehicleStatus.accelerationY = event.values[1]
            vehicleStatus.accelerationZ = event.values[2]
        }
    }

    /**
     * Kept so that onDestroy can unregister the acceleration listener.
     */
    private var sensorManager: SensorManager? = null

    // FAsTMessage with acceleration and FMS vehicle data
    private var vehicleStatus: VehicleStatusMessage = VehicleStatusMessage()

    /**
     * Local binder returned from onBind. Bound clients use it to reach the presenter, export a
     * debug report or push the vehicle configuration, and its methods read the service's latest
     * snapshot fields directly.
     */
    inner class CcdServiceBinder : Binder() {

        val uiController: TireServiceBinding?
            get() = this@CcdService.uiController

        // Collects the latest sensor list, CPC versions, learning status, backend settings and
        // transmission errors into one report. It zips the report and hands the zip to
        // S3ReportUploader, which reports the outcome through onProcessed.
        fun exportDebugReport(ctx: Context, onProcessed: (ReportResult) -> Unit) {
            Timber.d("==================== DEBUG REPORT ====================")
            // Keyed by sensor position, so when two sensors share a position only the later
            // recommended pressure is kept. The linked map keeps the order of sensorList.
            val sensorsToValuesMap: MutableMap<String, Double> = LinkedHashMap()
            for (sensorInfo in this@CcdService.sensorList) {
                sensorsToValuesMap[sensorInfo.position] = sensorInfo.recommendedPressure
            }

            // Falls back to an empty status when the CPC reports none, so the report can still be
            // built.
            val status: LearningPhaseStatus = this@CcdService.rxCPC.getLearningPhaseStatus() ?: LearningPhaseStatus()
            val cpcData = CPCData(
                this@CcdService.lastCcuId,
                this@CcdService.rxCPC.getEcuSoftwareVersion(),
                status
            )

            val reportBuilder = DebugReportBuilder(ctx)
            reportBuilder.collectPermissions()
            reportBuilder.setBackendInformation(
                this@CcdService.currentOtp.get(),
                this@CcdService.vehicleCustomerVehicleId.get(),
                this@CcdService.liveEnabled.get(),
                this@CcdService.liveLocationEnabled.get(),
                this@CcdService.transmitErrors
            )
            reportBuilder.setCpcData(
                cpcData,
                this@CcdService.axlesNumber,
                this@CcdService.thresholds,
                sensorsToValuesMap.toMap(),
                this@CcdService.trailerLearningState
            )
            reportBuilder.setTrace(this@CcdService.rxCPC.getErrorCodes())
            reportBuilder.setDongleVersion(this@CcdService.rxCPC.getDongleSoftwareVersion())

            val reportInformation = reportBuilder.build()
            Timber.d(reportInformation.toString())

            // The zip is created by a direct call before the upload starts; the caller learns the
            // result only through onProcessed.
            ReportZipper.createReportZip(ctx, reportInformation).let {
                S3ReportUploader.upload(ctx, it, onProcessed)
            }
        }

        // Sends the vehicle configuration built from the latest snapshot fields.
        // VehicleFetchCallback calls it once exactly one configured vehicle is known.
        fun updateVehicle(
            ccuId: String,
            vehicleId: String,
            onSuccess: () -> Unit,
            onError: (ApiError) -> Unit
        ) {
            Timber.d("VehicleConfig: CCUID: %s", ccuId)
            Timber.d("VehicleConfig: VehicleID: %s", vehicleId)
            Timber.d("VehicleConfig: AxlesNumber: %s", this@CcdService.axlesNumber)
            Timber.d("VehicleConfig: TTMNumber: %s", this@CcdService.ttmNumber)
            Timber.d("VehicleConfig: LowPressureThreshold: %s", this@CcdService.thresholds.lowPressure)
            Timber.d("VehicleConfig: VeryLowPressureThreshold: %s", this@CcdService.thresholds.veryLowPressure)
            Timber.d("VehicleConfig: HighTemperatureThreshold: %s", this@CcdService.thresholds.highTemperature)
            Timber.d("VehicleConfig: Sensors: %s", this@CcdService.sensorList.size)
            // The stored pressure thresholds are inverted against 100 before sending: a
            // lowPressure of 20 goes out as 80, and a veryLowPressure of 35 goes out as 65. The
            // temperature threshold is sent unchanged.
            val lowPressureThreshold = (100 - this@CcdService.thresholds.lowPressure)
            val veryLowPressureThreshold = (100 - this@CcdService.thresholds.veryLowPressure)
            val highTemperatureThreshold = this@CcdService.thresholds.highTemperature
            val form = Form(
                ccuId,
                vehicleId,
                axlesNumber,
                ttmNumber,
                lowPressureThreshold,
                veryLowPressureThreshold,
                highTemperatureThreshold,
                sensorList
            )
            // A failure is stored in transmitErrors under the current ISO timestamp before the
            // caller's handler runs. A second entry written with the same timestamp string
            // replaces the first.
            Transport.updateVehicle(form, onSuccess) { error ->
                transmitErrors[nowIsoTimestamp()] = "updateVehicle: ${error.javaClass.simpleName}"
                onError(error)
            }
        }
    }

    /**
     * Handles the system bond-state broadcast and the service's own action strings registered in
     * registerBluetoothReceiver; any other action falls through the when without effect.
     */
    inner class ServiceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            Timber.d("CcdServiceBroadcastReceiver: %s", action)
            when (action) {
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    // the last used device lost its bond: forget it and reconnect
                    if (null != device
                        && BluetoothDevice.BOND_NONE == device.bondState
                        && device.address == this@CcdService.bluetoothDevice.get()
                    ) {
                        // The stored address is cleared before the retry emission, so anything
                        // reading bluetoothDevice after that emission finds it empty.
                        this@CcdService.bluetoothDevice.set("")
                        this@CcdService.retry.accept(0L)
                    }
                }
                "CcdService.ACTION_STOP_SERVICE" -> {
                    Timber.d("Stop Service!")
                    // stopSelf leads to onDestroy, which releases the wake lock, cancels the
                    // restart alarm and disconnects the CPC.
                    AppLauncher.reset(context)
                    this@CcdService.stopSelf()
                }
                "com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService.ACTION_RESTART_CONNECTION" -> {
                    Timber.d("Restart Connection!")
                    // The CPC is disconnected before the retry emission, so the new connection
                    // attempt starts from a closed link.
                    this@CcdService.disconnectCpc()
                    this@CcdService.retry.accept(0L)
                }
                "CcdService.ACTION_NO_INCOMING_DATA_EVENT_NOTIFICATION_CANCELLED" ->
                    this@CcdService.noIncomingNotified = false
                "CcdService.ACTION_REVOKED_CERTIFICATE_NOTIFICATION_CANCELLED" ->
                    this@CcdService.localBroadcastManager.sendBroadcast(
                        Intent("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_CLOSE")
                    )
                "CcdService.ACTION_ROOT_DETECTED_NOTIFICATION_CANCELLED" -> {
                    // Dismissing the root notification clears the stored hint flag.
                    if (this@CcdService.showRootDetected.get()) {
                        this@CcdService.showRootDetected.set(false)
                    }
                }
            }
        }
    }

    // distinguishes learned tires from those which are no more available
    private fun observeTireData() {
        // Each successful AlertStore snapshot replaces sensorMap on the main thread and recomputes
        // sensorList, the axle count, the TTM count and the thresholds. The vehicle configuration
        // upload and the debug report read these fields later.
        this.disposables.add(
            this.vehicleState.filter(SuccessResultFilter)
                .map(ResultValueMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { store: AlertStore ->
                        sensorMap = store.statesByPosition
                        Timber.d("Received data snapshot: %s Sensors", sensorMap.size)
                        val tires = store.states
                        val axles = ArrayList<Int>()
                        val sensors = ArrayList<SensorInfo>()
                        var currentTtmCount = 0
                        // Entries at Location2.INVALID are always skipped. Tires whose position is
                        // not displayable are skipped only while trailer learning is active or
                        // ongoing. Example: kept tires at x positions 1, 1 and 2 give axlesNumber
                        // 2 and ttmNumber 3.
                        for ((key, value) in tires) {
                            val orphaned = !value.graphicalPositionConfiguration.isDisplayable
                            if (key != Location2.INVALID && (!orphaned || !isTrailerLearningActive())) {
                                if (!axles.contains(key.xPosition)) {
                                    axles.add(key.xPosition)
                                }
                                currentTtmCount++
                                sensors.add(buildSensorInfo(key, value))
                            }
                        }
                        axlesNumber = axles.size
                        ttmNumber = currentTtmCount
                        // If the store has no thresholds, under pressure falls back to 0, and
                        // extreme under pressure and over temperature fall back to 100.
                        thresholds = Threshold(
                            TireStateStore.underPressureThreshold ?: 0,
                            TireStateStore.extremeUnderPressureThreshold ?: 100,
                            TireStateStore.overTemperature ?: 100
                        )
                        sensorList = sensors
                    },
                    { error: Throwable -> error.printStackTrace() }
                )
        )
    }

    /**
     * The position is x and then y, each printed as uppercase hex, so x 10 and y 3 give "A3". The
     * pressure is the cold inflation pressure scaled by fromCenti, or 0.0 when the reading has no
     * value.
     */
    private fun buildSensorInfo(tire: Location2, message: TireAlertGenerator) = SensorInfo(
        // position as hex values of the tire location
        "${Integer.toHexString(tire.xPosition).uppercase(Locale.ENGLISH)}${
            Integer.toHexString(tire.yPosition).uppercase(Locale.ENGLISH)
        }",
        message.graphicalPositionConfiguration.ttmId.toString(),
        message.createTireReading().coldInflationPressure.value?.let { fromCenti(it.toDouble()) } ?: 0.0
    )

    /**
     * Scales by 0.01, so 850 becomes 8.5.
     */
    private fun fromCenti(value: Double): Double {
        return value * 0.01
    }

    /**
     * Builds the upload message for one tire, or returns null when isTireDataValid rejects it.
     * Status enums are sent as their ordinal, so reordering those enums changes the numbers that
     * are transmitted.
     */
    private fun toTireCondition(message: TireAlertGenerator): TireConditionMessage? {
        val ccuId = rxCPC.ccuId
        val tireReading = message.createTireReading()
        val ttmDataStatus = getTireEnableStatus(message)
        if (!isTireDataValid(ccuId, ttmDataStatus, message.tireCondition, message.ttmData)) {
            return null
        }
        val sensorId = tireReading.ttmId
        // getPressure returns 6.5E7 and getTemperature returns 1701 when the reading is flagged as
        // an error; getAirLeakage returns 65535 when no valid leakage value exists.
        val pressure = getPressure(tireReading)
        val temperature = getTemperature(tireReading)
        val leakStatus = getTireStatus(message)
        val electricalFault = getPowerStatus(message)
        val pressureThresholdDetection = getPressureThresholdDetection(message)
        val airLeakage = getAirLeakage(message)
        // Age in seconds since the tire was last received, computed with millisToSeconds; a tire
        // that was never received gets 0.
        val age = message.lastReceivedMillis?.let { millisToSeconds(System.currentTimeMillis() - it) } ?: 0L
        return TireConditionMessage(
            ccuId,
            sensorId,
            pressure,
            temperature,
            ttmDataStatus.ordinal.toLong(),
            leakStatus.ordinal.toLong(),
            electricalFault.ordinal.toLong(),
            airLeakage.toFloat(),
            pressureThresholdDetection.ordinal.toLong(),
            message.sensorInfo?.rssiLevelEcuF1?.toLong(),
            message.sensorInfo?.rssiLevelEcuF2?.toLong(),
            message.sensorInfo?.rssiLevelEcuF3?.toLong(),
            message.sensorInfo?.rssiLevelAddRecF1?.toLong(),
            message.sensorInfo?.rssiLevelAddRecF2?.toLong(),
            message.sensorInfo?.rssiLevelAddRecF3?.toLong(),
            age
        )
    }

    /**
     * Checks in this order: a tire is rejected when both source messages are missing, when the CPC
     * has no CCU id yet, or when the tire reports no TTM data since power on.
     */
    private fun isTireDataValid(
        ccuId: String,
        ttmDataStatus: TtmDataStatus,
        tireCondition: TireCondition?,
        ttmData: TtmData?
    ): Boolean {
        return when {
            tireCondition == null
                    && ttmData == null -> false
            ccuId.isEmpty() -> false
            ttmDataStatus == TtmDataStatus.NO_TTM_DATA_SINCE_POWER_ON -> false
            else -> true
        }
    }

    /**
     * Keeps trailerLearningState current, with distinctUntilChanged dropping repeated states. The
     * value decides which tires observeTireData keeps and which ones buildTireConditionList sends.
     */
    private fun observeTrailerLearning() {
        this.disposables.add(
            this.automaticTrailerLearning.observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe { trailerLearningState: AutomaticTrailerLearning ->
                    this.trailerLearningState = trailerLearningState
                }
        )
    }

    /**
     * Maps CPC learning events to service actions on the main thread; events not listed here
     * change nothing.
     */
    private fun observeCpcEvents() {
        this.disposables.add(
            this.cpcEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: LearningState ->
                    when (event) {
                        LearningState.NO_INCOMING_DATA_WARNING ->
                            notifyNoIncomingData()
                        LearningState.LEARNING_TIMEOUT_UNKNOWN,
                        LearningState.LEARNING_TIMEOUT_LEGACY_CCU_VERSION ->
                            handleLearningTimeout(event)
                        // While learning runs, the FMS source and the periodic uploads are
                        // stopped, and learningFinished blocks the debounced status upload.
                        LearningState.LEARNING_PHASE_IN_PROGRESS -> {
                            learningFinished = false
                            stopDataSource()
                            disableUpload()
                        }
                        // On completion the vehicle configuration is sent first, then periodic
                        // uploads, location tracking and the FMS source are started. Each of these
                        // checks its own preconditions, such as liveEnabled or rxCPC.isReady.
                        LearningState.LEARNING_PHASE_COMPLETE -> {
                            learningFinished = true
                            uploadVehicleConfig(rxCPC.ccuId, false)
                            enableUpload()
                            enableLocationTracking(app)
                            startDataSource()
                        }
                        else -> {
                            // nothing to do for all other events
                        }
                    }
                }
        )
    }

    /**
     * Runs on the io scheduler. Each TTMData2 list is converted with TtmDataMapper against the
     * current sensorMap and uploaded at once unless a MUTE/SLEEP timer is pending. Lists that
     * arrive before the CCU id is known are dropped.
     */
    private fun observeTtmData() {
        this.disposables.add(
            this.ttmData2List
                .observeOn(Schedulers.io())
                .subscribe { rawList: List<TireMileageData> ->
                    val ccuId = rxCPC.ccuId
                    Timber.d("Received TTMData2-List with ${rawList.size} items (CCU ID is ${ccuId})")
                    if (ccuId.isNotEmpty()) {
                        // tc2Data is replaced rather than merged, so only the newest list is
                        // uploaded; uploadTc2 clears it after a success.
                        tc2Data = TtmDataMapper.toTc2List(ccuId, rawList, sensorMap)
                        if (muteTimer == null) {
                            uploadTc2Data(false)
                        } else {
                            Timber.d("MUTE or SLEEP is active. Therefore TC2 won't be uploaded now.")
                        }
                    }
                }
        )
    }

    /**
     * Keeps identifierToReadablePosition in step with the tire snapshots so that alert
     * notifications can name the tire position. A lookup made before the first map arrives yields
     * null.
     */
    private fun observeVehicleInformation() {
        this.disposables.add(
            this.vehicleState
                .filter(SuccessResultFilter)
                .map(ResultValueMapper)
                .compose(TirePositionStateTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { map: Map<TireIdentifier, TirePosition> ->
                    identifierToReadablePosition = map
                }
        )
    }

    /**
     * Records the CCU id with each system state and switches the status notification. OK and
     * SYSTEM_MALFUNCTION mark uploads as enabled and show the active status; every other state
     * shows the idle status.
     */
    private fun observeSystemState() {
        this.disposables.add(
            this.systemState.observeOn(AndroidSchedulers.mainThread())
                .subscribe { state: SystemState ->
                    val ccuId = rxCPC.ccuId
                    if (lastCcuId != ccuId) {
                        lastCcuId = ccuId
                    }
                    when (state) {
                        SystemState.OK, SystemState.SYSTEM_MALFUNCTION -> {
                            // uploadEnabled only decides which status notification handleAlerts
                            // shows; it does not start or stop the upload timers.
                            uploadEnabled = true
                            updateConnectionNotification(this.alertSummary)
                        }
                        else -> {
                            uploadEnabled = false
                            showIdleNotification()
                        }
                    }
                }
        )
    }

    /**
     * Turning live data on starts the upload timers and the FMS source. Turning it off stops both
     * and also ends any MUTE/SLEEP pause, so enabling it again starts uploads at once.
     */
    private fun observeLiveEnabled() {
        this.disposables.add(
            this.liveEnabled.asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isEnabled: Boolean ->
                        if (isEnabled) {
                            enableUpload()
                            startDataSource()
                        } else {
                            stopDataSource()
                            disableUpload()
                            cancelMuteOrSleep()
                        }
                    },
                    { error: Throwable -> error.printStackTrace() }
                )
        )
    }

    /**
     * Without fine location permission the preference is forced to false before subscribing, so
     * tracking is not started from a stored true value. Otherwise the preference's value switches
     * the tracker on or off.
     */
    private fun observeLiveLocation() {
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as not granted.
        if (ContextCompat.checkSelfPermission(app, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            this.liveLocationEnabled.set(false)
        }
        this.disposables.add(
            this.liveLocationEnabled.asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isEnabled: Boolean ->
                        if (isEnabled) {
                            enableLocationTracking(app)
                        } else {
                            disableLocationTracking()
                        }
                    },
                    { error: Throwable -> error.printStackTrace() }
                )
        )
    }

    /**
     * Turns alert events into notifications whose id is the notifier's id plus 400. Adding and
     * changing an alert both rebuild the full notification, and removing one cancels the same
     * shifted id.
     */
    inner class AlertListener : AlertNotifier.AlertNotificationListener {
        override fun onAlertRemoved(notificationId: Int) {
            this@CcdService.notificationManager
                .cancel(this@CcdService, notificationId + 400)
        }

        override fun onAlertAdded(notificationId: Int, alert: Alert) {
            // The position comes from identifierToReadablePosition and is null when the tire has
            // no mapping yet.
            val position = this@CcdService.identifierToReadablePosition[alert.tireIdentifier]
            this@CcdService.notificationManager
                .show(
                    this@CcdService,
                    notificationId + 400,
                    this@CcdService
                        .notificationManager
                        .buildAlert(
                            this@CcdService,
                            alert,
                            position
                        )
                )
        }

        override fun onAlertChanged(notificationId: Int, alert: Alert) {
            val position = this@CcdService.identifierToReadablePosition[alert.tireIdentifier]
            this@CcdService.notificationManager
                .show(
                    this@CcdService,
                    notificationId + 400,
                    this@CcdService.notificationManager
                        .buildAlert(
                            this@CcdService,
                            alert,
                            position
                        )
                )
        }
    }

    /**
     * Registers the acceleration listener at normal delay for the default linear acceleration
     * sensor. The listener feeds vehicleStatus and is unregistered in onDestroy.
     */
    private fun configureSensorManager() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager?.let {
            val sensor: Sensor? = it.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
            it.registerListener(accelerationSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Sets up the whole service once per instance, and the order matters. app and
     * localBroadcastManager are set before any subscription uses them, and the handler exists
     * before a retry can be scheduled. The ringtone is created later in
     * startForegroundNotification, so earlier subscriptions reach it only through null-safe calls.
     */
    @SuppressLint("WakelockTimeout")
    override fun onCreate() {
        super.onCreate()
        val powerManager: PowerManager =
            getSystemService(POWER_SERVICE) as PowerManager
        val wakeLock: PowerManager.WakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ContiConnectDriver::CPCWakeLockTag")
        // The partial wake lock is acquired without a timeout and held until onDestroy releases
        // it, which keeps the CPU awake for the whole life of the service.
        wakeLock.acquire()
        this.wakeLock = wakeLock
        Timber.d("onCreate()")
        this.app = CpcConnectApp.from(this)
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this)
        this.localBroadcastManager.registerReceiver(
            this.revokedCertificateReceiver,
            IntentFilter("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_CLOSE")
        )
        configureSensorManager()
        // Reuses the app's presenter when one exists and otherwise asks the app to create one;
        // either way it is attached to this service.
        val presenter = if (this.app.presenter == null) this.app.createPresenter() else this.app.presenter
        this.uiController = presenter
        presenter?.attachService(this)
        // Static flag read through checkServiceRunning and cleared again in onDestroy.
        isServiceRunning = true
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so delayed retries run there.
        this.handler = Handler()
        // handle connection errors of the bluetooth interface
        this.disposables.add(
            this.messages.compose(ErrorFilter.create())
                .subscribe { error: Throwable ->
                    if (error is LostBluetoothConnectionException) {
                        // A lost Bluetooth link resets learning flags, pending uploads, TC2 data,
                        // timers, the FMS state and location tracking, then shows the idle
                        // notification. The service itself keeps running.
                        this.trailerLearningState = AutomaticTrailerLearning.NOT_ACTIVE
                        this.alertSummary = ""
                        this.notificationManager.cancelAll(this)
                        learningTimeoutActive = false
                        currentLearningEvent = LearningState.LEARNING_TIMEOUT_UNKNOWN
                        this.learningFinished = false
                        this.notificationManager.cancel(this, 339)
                        // A new map is assigned, so a later debug report lists only errors
                        // recorded after the loss.
                        this.transmitErrors = LinkedHashMap<String, String>()
                        this.vehicleStatusPending = false
                        this.mileagePending = false
                        this.tc2Data = emptyList()
                        this.vehicleConfigPending = false
                        cancelPending()
                        cancelMuteOrSleep()
                        vehicleStatus = VehicleStatusMessage()
                        stopDataSource()
                        disableUpload()
                        wipeTc2Timer()
                        disableLocationTracking()
                        showIdleNotification()
                    } else {
                        // Any other stream error ends the service through stopSelf.
                        Timber.d(
                            error,
                            "Service was stopped by exception %s",
                            error.toString()
                        )
                        this.stopSelf()
                    }
                }
        )
        // every incoming message cancels the no incoming data notification
        this.disposables.add(
            this.messages.compose(ValueFilter.create())
                .subscribe { _: BusMessage ->
                    this.notificationManager.cancel(this, 335)
                    // Cancelling notification 335 and resetting this flag together let the next
                    // NO_INCOMING_DATA_WARNING show the warning again.
                    this.noIncomingNotified = false
                }
        )
        observeCpcEvents()
        observeTtmData()
        observeSystemState()

        // Shows notification 336 with a sound while reduced CAN is reported, and removes it once
        // reduced CAN is no longer reported.
        this.disposables.add(
            this.reducedCan.observeOn(AndroidSchedulers.mainThread())
                .subscribe { canReduced: Boolean ->
                    if (canReduced) {
                        this.notificationManager
                            .show(
                                this,
                                336,
                                this.notificationManager.buildCanReduced(this)
                            )
                        this.ringtone?.play()
                    } else {
                        this.notificationManager.cancel(this, 336)
                    }
                }
        )
        // uploads the vehicle status once the alerts have settled after learning has finished
        this.disposables.add(
            this.alerts
                .compose(ValueFilter.create())
                .distinctUntilChanged()
                .map { alerts: Set<Alert> -> filterAlerts(alerts) }
                .distinctUntilChanged()
                .doOnNext { alerts: List<Alert> ->
                    handleAlerts(alerts)
                    // Every distinct filtered alert list updates the summary, the status
                    // notification and the per-alert notifications, whether learning has finished
                    // or not. Only the upload is gated by learningFinished. Example: lists
                    // arriving at 0 s and 3 s, followed by 7 s of quiet, give one upload at 10 s.
                    this.alertNotifier.updateAlerts(alerts)
                }
                .filter { this.learningFinished }
                .debounce(7000L, TimeUnit.MILLISECONDS)
                .subscribe { uploadVehicleStatus(false) }
        )
        observeVehicleInformation()
        registerBluetoothReceiver()
        startForegroundNotification()
        startObservers()
        observeTrailerLearning()
        handleRootDetection()
        // The restart alarm is scheduled only when the app allows it and none is set yet;
        // onDestroy cancels it regardless of that setting.
        if (!this.app.isRestartAlarmDisabled) {
            val alarm = AlarmScheduler.getInstance(this)
            if (!alarm.isAlarmSet) {
                alarm.scheduleAlarm()
            }
        }

        // FMS vehicle data is listened to only in the fast release; startDataSource and
        // stopDataSource check the same flag.
        if (FmsController.isFastRelease) {
            observeVehicleData()
        }
    }

    /**
     * Merges each FMS value into vehicleStatus, the message that uploadFasTMessage sends. The CCU
     * serial is filled from rxCPC whenever it is null or empty, so it appears once the CPC knows
     * its id.
     */
    private fun observeVehicleData() {
        vehicleDataSource.addDataListener { vehicleData: VehicleData ->
            if (vehicleStatus.ccuSerial != null) {
                if (vehicleStatus.ccuSerial!!.isEmpty()) {
                    vehicleStatus.ccuSerial = rxCPC.ccuId
                }
            } else {
                vehicleStatus.ccuSerial = rxCPC.ccuId
            }

            if (FmsController.isFastRelease) {
                when (vehicleData) {
                    is VehicleData.AccelPedalPos -> {
                        vehicleStatus.acceleratorPedalPosition = vehicleData.value
                    }
                    is VehicleData.BrakeSwitchState -> {
                        vehicleStatus.brakePedal = vehicleData.value
                    }
                    is VehicleData.ClutchSwitchState -> {
                        vehicleStatus.clutchPedal = vehicleData.value
                    }
                    is VehicleData.CurrentFuelConsumption -> {
                        vehicleStatus.currentFuelConsumption = vehicleData.value
                    }
                    is VehicleData.EngineSpeed -> {
                        vehicleStatus.engineSpeed = vehicleData.value
                    }
                    is VehicleData.FuelLevel -> {
                        vehicleStatus.fuelLevel = vehicleData.value
                    }
                    is VehicleData.VehicleWeight -> {
                        vehicleStatus.vehicleWeight = vehicleData.value
                    }
                    is VehicleData.TotalVehicleDistance -> {
                        vehicleStatus.totalVehicleDistance = vehicleData.value
                    }
                    is VehicleData.VehicleSpeed -> {
                        vehicleStatus.vehicleSpeed = vehicleData.value
                    }
                    is VehicleData.Unknown -> {
                    }
                }
            } else if (FmsController.isNorsalin && vehicleData is VehicleData.TotalVehicleDistance) {
                uploadLiveVehicleData(vehicleData.value)
            }
        }
    }

    /**
     * Order: live location first, then tire data, then the live upload state, and last the network
     * monitor, whose first callback may already resume pending uploads.
     */
    private fun startObservers() {
        observeLiveLocation()
        observeTireData()
        observeLiveEnabled()
        observeNetworkChanges()
    }

    /**
     * Uses the default notification sound, with notification usage attributes on Lollipop and
     * newer and the notification stream type before that.
     */
    private fun initRingtone() {
        val ringtone = RingtoneManager.getRingtone(
            this,
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        )
        this.ringtone = ringtone
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            this.ringtone!!.audioAttributes = attributes
        } else {
            @Suppress("DEPRECATION") ringtone!!.streamType = AudioManager.STREAM_NOTIFICATION
        }
    }

    /**
     * The service enters the foreground with status notification 334 in its idle state;
     * updateConnectionNotification and showIdleNotification later replace this same notification.
     */
    private fun startForegroundNotification() {
        this.foregroundNotifier.start(this)
        initRingtone()
        startForeground(
            334,
            this.notificationManager.buildStatus(this, ServiceState.InactiveState)
        )
    }

    /**
     * Collects the bond-state action and the service's own action strings. On Android 13 and newer
     * the receiver is registered as not exported, so other apps can't send to it.
     */
    private fun registerBluetoothReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        intentFilter.addAction("CcdService.ACTION_STOP_SERVICE")
        intentFilter.addAction("com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService.ACTION_RESTART_CONNECTION")
        intentFilter.addAction(
            "CcdService.ACTION_NO_INCOMING_DATA_EVENT_NOTIFICATION_CANCELLED"
        )
        intentFilter.addAction(
            "CcdService.ACTION_REVOKED_CERTIFICATE_NOTIFICATION_CANCELLED"
        )
        intentFilter.addAction("CcdService.ACTION_ROOT_DETECTED_NOTIFICATION_CANCELLED")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(serviceBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            this.registerReceiver(serviceBroadcastReceiver, intentFilter)
        }
    }

    /**
     * Always returns the same CcdServiceBinder instance.
     */
    override fun onBind(intent: Intent?): IBinder {
        Timber.d("onBind()")
        return this.binder
    }

    /**
     * Returning true makes the system call onRebind instead of onBind when clients bind again
     * after all of them had unbound.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Timber.d("onUnbind()")
        return true
    }

    override fun onRebind(intent: Intent?) {
        Timber.d("onRebind()")
        super.onRebind(intent)
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. All setup happens
     * in onCreate, so the intent, which may then be null, is never read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand(): %d", startId)
        return Service.START_STICKY
    }

    /**
     * The subscriptions are disposed before disconnectCpc, so a stream error caused by the
     * disconnect reaches none of the handlers set up in onCreate. After that, uploads, timers,
     * tracking, the sensor listener and the restart alarm are stopped.
     */
    override fun onDestroy() {
        Timber.d("onDestroy()")
        this.wakeLock?.release()
        cancelPending()
        cancelMuteOrSleep()
        isServiceRunning = false
        unregisterReceivers()
        this.app.onServiceStopped()
        this.disposables.dispose()
        disconnectCpc()
        learningTimeoutActive = false
        currentLearningEvent = LearningState.LEARNING_TIMEOUT_UNKNOWN
        this.notificationManager.cancel(this, 339)
        this.notificationManager.cancelAll(this)
        @Suppress("DEPRECATION")
        stopForeground(true)
        this.foregroundNotifier.stop(this, "CcdService")
        stopDataSource()
        disableUpload()
        wipeTc2Timer()
        disableLocationTracking()

        sensorManager?.unregisterListener(accelerationSensorListener)

        val alarm = AlarmScheduler.getInstance(this)
        if (alarm.isAlarmSet) {
            alarm.cancelAlarm()
        }
        super.onDestroy()
    }

    /**
     * The network monitor is unregistered from the same app context it was registered with in
     * observeNetworkChanges.
     */
    private fun unregisterReceivers() {
        localBroadcastManager.unregisterReceiver(this.revokedCertificateReceiver)
        this.unregisterReceiver(this.serviceBroadcastReceiver)
        networkMonitor?.unregister(this.app)
    }

    /**
     * The status notification is refreshed only when a tracker was running. lastLocation is
     * cleared in every case, so no old position is uploaded later.
     */
    private fun disableLocationTracking() {
        Timber.d("Disable Location Tracking")
        locationTracker?.let {
            it.stopUpdates()
            locationTracker = null
            updateConnectionNotification(alertSummary)
        }
        lastLocation = null
    }

    /**
     * Starts GPS only when live location is on, no tracker exists and the CPC is ready. Each
     * callback overwrites lastLocation, which the next vehicle status upload sends.
     */
    private fun enableLocationTracking(context: Context) {
        if (this.liveLocationEnabled.get() && this.locationTracker == null && this.rxCPC.isReady) {
            Timber.d("Enable Location Tracking")
            updateConnectionNotification(this.alertSummary)
            val tracker = LocationTracker(context)
            tracker.registerListener(object : LocationTracker.LocationCallback {
                override fun onLocation(location: Location?) {
                    Timber.d("Got location update: %s", location)
                    this@CcdService.lastLocation = location
                }
            })
            tracker.startUpdates()
            this.locationTracker = tracker
        }
    }

    /**
     * The FMS source starts only in the fast release and with a ready CPC, while stopping needs
     * only the fast release flag.
     */
    private fun startDataSource() {
        if (FmsController.isFastRelease && this.rxCPC.isReady) {
            vehicleDataSource.start(this)
        }
    }

    private fun stopDataSource() {
        if (FmsController.isFastRelease) {
            vehicleDataSource.stop()
        }
    }

    // opens the MQTT session and starts the TC2 upload and the periodic vehicle status upload
    private fun enableUpload() {
        // Does nothing when the CPC is not ready, live data is off or a transmit timer already
        // exists, so repeated calls don't stack timers. Otherwise it opens a session, sends TC2
        // data once after 5 s, and sends the vehicle status first after 5 s and then every
        // UploadInterval.uploadInterval ms.
        if (this.rxCPC.isReady) {
            if (this.liveEnabled.get() && this.transmitTimer == null) {
                Timber.d("Enable Upload")
                openMqttSession()
                this.tc2Timer = Flowable.timer(5000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { _: Long ->
                        uploadTc2Data(false)
                        // The one-shot timer clears its own field after it fires.
                        wipeTc2Timer()
                    }
                this.transmitTimer = Flowable.interval(
                    5000L,
                    UploadInterval.uploadInterval,
                    TimeUnit.MILLISECONDS
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe { _: Long -> uploadVehicleStatus(false) }
            }
        }
    }

    private fun wipeTc2Timer() {
        Timber.d("Wipe TC2-Disposable")
        this.tc2Timer?.dispose()
        this.tc2Timer = null
    }

    /**
     * Leaves the one-shot TC2 timer alone; callers that must stop it also call wipeTc2Timer.
     */
    private fun disableUpload() {
        Timber.d("Disable Upload")
        closeMqttSession()
        this.transmitTimer?.dispose()
        this.transmitTimer = null
    }

    /**
     * Sends the location and then the tire conditions. When offline it only marks the status as
     * pending. With no valid tire nothing is sent, not even the location. When isRetry is false, a
     * Connecting error schedules one retry a minute later; that retry passes true, so it is never
     * scheduled again.
     */
    private fun uploadVehicleStatus(isRetry: Boolean) {
        if (!liveEnabled.get()) {
            return
        }
        if (this.networkAvailable) {
            val vehicleStatusData = buildTireConditionList()
            if (vehicleStatusData.isNotEmpty()) {
                Timber.d("Transmit Data!")
                uploadLocation(lastLocation, isRetry)
                Transport.connect(
                    { connected: Boolean ->
                        if (connected) {
                            uploadTireConditions(vehicleStatusData, isRetry)
                        } else {
                            Timber.e("TireConditions can't be uploaded because there is no active MQTT connection.")
                        }
                    },
                    { error: ApiError ->
                        transmitErrors[nowIsoTimestamp()] = "TireConditions-connect: ${error.javaClass.simpleName}"
                        Timber.e("$error while trying to reuse / establish connection for TireConditions...")
                        // Each failure runs the same chain. The certificate check may clear the
                        // vehicle identifiers and the live flag, the MUTE/SLEEP check may pause
                        // uploads, and only Connecting errors lead to a retry.
                        handleRevokedCertificateError(error)
                        handleMuteOrSleep(error)
                        if (!isRetry) {
                            scheduleRetryAfterError(error, Runnable { uploadVehicleStatus(true) })
                        }
                    }
                )
            } else {
                Timber.d("Nothing to transmit!")
            }
        } else {
            this.vehicleStatusPending = true
            Timber.d("VehicleStatus can't be uploaded because of missing network connection... Try again as soon as back online!")
        }
    }

    /**
     * A successful tire upload stores the server timestamp and then sends the FAsT message, so the
     * FAsT message is sent only after a successful tire upload.
     */
    private fun uploadTireConditions(
        tires: ArrayList<TireConditionMessage>,
        isRetry: Boolean
    ) {
        Transport.uploadTireConditions(
            tires,
            { timestamp: Long ->
                Timber.d("TireConditions have successfully been uploaded!")
                storeTransmissionTimestamp(timestamp)
                uploadFasTMessage()
            },
            { error: ApiError ->
                transmitErrors[nowIsoTimestamp()] = "TireConditions-transmit: ${error.javaClass.simpleName}"
                Timber.e("%s while trying to upload TireConditions...", error.toString())
                handleRevokedCertificateError(error)
                handleMuteOrSleep(error)
                if (!isRetry) {
                    scheduleRetryAfterError(error, Runnable { uploadVehicleStatus(true) })
                }
            }
        )
    }

    /**
     * Sends the current tc2Data and clears it on success, so a later call without a new list sends
     * nothing. A retry goes back through uploadTc2Data and therefore reads whatever list is
     * current at that time.
     */
    private fun uploadTc2(isRetry: Boolean) {
        Transport.uploadTc2(
            tc2Data,
            { timestamp: Long ->
                Timber.d("TC2 has successfully been uploaded!")
                storeTransmissionTimestamp(timestamp)
                tc2Data = emptyList()
            },
            { error: ApiError ->
                transmitErrors[nowIsoTimestamp()] = "TireConditions2-transmit: ${error.javaClass.simpleName}"
                Timber.e("%s while trying to upload TC2...", error.toString())
                handleRevokedCertificateError(error)
                handleMuteOrSleep(error)
                if (!isRetry) {
                    scheduleRetryAfterError(error, Runnable { uploadTc2Data(true) })
                }
            }
        )
    }

    /**
     * Makes the same checks as the vehicle status upload: the live flag, then the network (setting
     * mileagePending when offline), then non-empty data, then a connection before uploadTc2 runs.
     */
    private fun uploadTc2Data(isRetry: Boolean) {
        if (!liveEnabled.get()) {
            return
        }
        if (this.networkAvailable) {
            if (tc2Data.isNotEmpty()) {
                Timber.d("Transmit TC2-Data!")
                Transport.connect(
                    { connected: Boolean ->
                        if (connected) {
                            uploadTc2(isRetry)
                        } else {
                            Timber.e("TC2 can't be uploaded because there is no active MQTT connection.")
                        }
                    },
                    { error: ApiError ->
                        transmitErrors[nowIsoTimestamp()] = "TireConditions2-connect: ${error.javaClass.simpleName}"
                        Timber.e("$error while trying to reuse / establish connection for TC2...")
                        handleRevokedCertificateError(error)
                        handleMuteOrSleep(error)
                        if (!isRetry) {
                            scheduleRetryAfterError(error, Runnable { uploadTc2Data(true) })
                        }
                    }
                )
            } else {
                Timber.d("No TC2-Data to transmit!")
            }
        } else {
            this.mileagePending = true
            Timber.d("Mileage and Battery Level can't be uploaded because of missing network connection... Try again as soon as back online!")
        }
    }

    /**
     * Sent only in the fast release and once vehicleStatus has a CCU serial. Failures are recorded
     * and logged but trigger no retry, no MUTE/SLEEP handling and no certificate handling.
     */
    private fun uploadFasTMessage() {
        val ccuId: String? = vehicleStatus.ccuSerial
        if (FmsController.isFastRelease && ccuId != null && ccuId.isNotEmpty()) {
            Timber.d("Upload FAsTMessage for CCU ID '%s'.", ccuId)
            Transport.connect(
                { connected: Boolean ->
                    if (connected) {
                        Transport.uploadFastMessage(
                            vehicleStatus,
                            { timestamp: Long ->
                                Timber.d("FAsTMessage has successfully been uploaded!")
                                storeTransmissionTimestamp(timestamp)
                            },
                            { error: ApiError ->
                                transmitErrors[nowIsoTimestamp()] = "FAsTMessage-transmit: ${error.javaClass.simpleName}"
                                Timber.e(
                                    "%s while trying to upload FAsTMessage...",
                                    error.toString()
                                )
                            }
                        )
                    } else {
                        Timber.e("FAsTMessage can't be uploaded because there is no active MQTT connection.")
                    }
                },
                { error: ApiError ->
                    transmitErrors[nowIsoTimestamp()] = "FAsTMessage-connect: ${error.javaClass.simpleName}"
                    Timber.e(
                        "%s while trying to reuse / establish connection for FAsTMessage...",
                        error.toString()
                    )
                }
            )
        } else {
            Timber.d("No Upload for FAsTMessage... [FMS is available: ${FmsController.isFastRelease}; CCU ID: ${ccuId ?: "null"}]")
        }
    }

    /**
     * Nothing is sent without a location or a CCU id. On a connection error with isRetry false,
     * the retry reruns the whole vehicle status upload, not just the location.
     */
    private fun uploadLocation(location: Location?, isRetry: Boolean) {
        val ccuId = this.rxCPC.ccuId
        if (location != null && ccuId.isNotEmpty()) {
            val message = GpsLocation(
                ccuId,
                location.latitude.toFloat(),
                location.longitude.toFloat(),
                location.altitude.toFloat()
            )
            Transport.connect(
                MqttConnectionCallback(isRetry, message),
                { error: ApiError ->
                    transmitErrors[nowIsoTimestamp()] = "GPS-connect: ${error.javaClass.simpleName}"
                    Timber.e(
                        "%s while trying to reuse / establish connection for current location...",
                        error.toString()
                    )
                    handleRevokedCertificateError(error)
                    handleMuteOrSleep(error)
                    if (!isRetry) {
                        scheduleRetryAfterError(error, Runnable { uploadVehicleStatus(true) })
                    }
                }
            )
        }
    }

    /**
     * Only Offline errors mark the configuration as pending; the connectivity listener then
     * resends it when the network returns.
     */
    private fun handleVehicleConfigOffline(error: ApiError) {
        if (error is ApiError.Offline) {
            this.vehicleConfigPending = true
            Timber.d("VehicleConfiguration can't be uploaded because of missing network connection... Try again as soon as back online!")
        }
    }

    /**
     * A Disconnected error shows notification 337 with a sound, sends the
     * REVOKED_CERTIFICATE_INFO_OPEN local broadcast and clears the vehicle identifiers. Because
     * that sets liveEnabled to false, observeLiveEnabled then stops the uploads and the FMS
     * source.
     */
    private fun handleRevokedCertificateError(error: ApiError) {
        if (error is ApiError.Disconnected) {
            this.notificationManager
                .show(
                    this, 337,
                    this.notificationManager
                        .buildRevokedCertificate(this)
                )
            this.ringtone?.play()
            this.localBroadcastManager
                .sendBroadcast(Intent("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_OPEN"))
            clearVehicleIdentifiers()
        }
    }

    /**
     * Pauses uploads for the time given in the error. While muteTimer is set, observeTtmData keeps
     * new TC2 lists without uploading them. When the timer finishes, the configuration is resent
     * and uploads restart if live data is still on, then the field is cleared. Example: 60000 ms
     * logs a tick every 5 s for a minute.
     */
    private fun handleMuteOrSleep(error: ApiError) {
        if (error is ApiError.MuteOrSleepError) {
            val amount = error.timeInMillis
            Timber.d("MUTE or SLEEP is active for $amount ms")
            // no uploads while MUTE or SLEEP is active
            stopDataSource()
            disableUpload()
            this.muteTimer = object : CountDownTimer(amount, 5000L) {
                override fun onFinish() {
                    Timber.d("Finished MUTE or SLEEP!")
                    if (liveEnabled.get()) {
                        uploadVehicleConfig(rxCPC.ccuId, false)
                        enableUpload()
                        startDataSource()
                    }
                    cancelMuteOrSleep()
                }

                override fun onTick(millisUntilFinished: Long) {
                    Timber.d("There are $millisUntilFinished ms left regarding MUTE or SLEEP.")
                }
            }
            this.muteTimer!!.start()
        }
    }

    /**
     * Setting liveEnabled and liveLocationEnabled to false also stops uploads and location
     * tracking through their observers.
     */
    private fun clearVehicleIdentifiers() {
        this.vehicleCustomerVehicleId.set("")
        this.vehicleLicensePlate.set("")
        this.liveEnabled.set(false)
        this.liveLocationEnabled.set(false)
    }

    // retries once after a minute while the connection is being established
    private fun scheduleRetryAfterError(error: ApiError, toRetry: Runnable) {
        // Only Connecting errors are retried, once, after 60 s on the handler's main thread. The
        // runnable clears pendingRunnable after it runs, and the field holds only the most
        // recently posted retry.
        if (error is ApiError.Connecting) {
            this.handler?.let {
                val runnable = Runnable {
                    toRetry.run()
                    this.pendingRunnable = null
                }
                this.pendingRunnable = runnable
                it.postDelayed(runnable, 60000L)
            }
        }
    }

    /**
     * Removes the tracked retry from the handler; called on Bluetooth loss and in onDestroy.
     */
    private fun cancelPending() {
        this.pendingRunnable?.let { this.handler?.removeCallbacks(it) }
        this.pendingRunnable = null
    }

    /**
     * The flag is cleared before the upload, and the upload sets it again if the network is still
     * missing.
     */
    private fun resumePendingVehicleStatus() {
        if (this.vehicleStatusPending) {
            this.vehicleStatusPending = false
            uploadVehicleStatus(false)
        }
    }

    /**
     * Works like resumePendingVehicleStatus, but for the TC2 data.
     */
    private fun retryPendingMileage() {
        if (this.mileagePending) {
            this.mileagePending = false
            uploadTc2Data(false)
        }
    }

    // closes the MQTT session and logs the result
    private fun closeMqttSession() {
        Timber.d("MQTT Session %s", if (Transport.closeSession()) "successfully closed." else "couldn't be closed.")
    }

    /**
     * Stores the event in the companion fields, so getCurrentEvent and isTimeoutActive report it
     * to callers outside the service. It also shows notification 339 with a sound; Bluetooth loss
     * or onDestroy resets both.
     */
    private fun handleLearningTimeout(event: LearningState) {
        learningTimeoutActive = true
        currentLearningEvent = event
        this.notificationManager
            .show(
                this,
                339,
                this.notificationManager.buildLearningTimeout(this, event)
            )
        this.ringtone?.play()
    }

    /**
     * Shows notification 335 once. Further warnings stay silent until an incoming message or the
     * cancel broadcast resets noIncomingNotified.
     */
    private fun notifyNoIncomingData() {
        if (!this.noIncomingNotified) {
            this.noIncomingNotified = true
            this.notificationManager
                .show(
                    this,
                    335,
                    this.notificationManager
                        .buildNoIncomingData(this)
                )
            this.ringtone?.play()
        }
    }

    /**
     * Cancelling also clears the field, which lets observeTtmData upload TC2 lists again.
     */
    private fun cancelMuteOrSleep() {
        Timber.d("Cancel MUTE or SLEEP!")
        this.muteTimer?.cancel()
        this.muteTimer = null
    }

    // closes the connection to the CPC
    private fun disconnectCpc() {
        // An IOException from the disconnect is only printed, so callers such as onDestroy
        // continue their teardown.
        try {
            this.rxCPC.disconnect()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the session ahead of the first upload. A success needs no action, and failures are
     * only recorded and logged.
     */
    private fun openMqttSession() {
        if (!liveEnabled.get()) {
            return
        }
        Transport.connect(
            { },
            { error: ApiError ->
                transmitErrors[nowIsoTimestamp()] = "connect: ${error.javaClass.simpleName}"
                Timber.e("%s while trying to open MQTT session...", error.toString())
            }
        )
    }

    /**
     * Replaces status notification 334 with the active state, which carries the alert summary and
     * whether a location tracker is running.
     */
    private fun updateConnectionNotification(alertSummary: String) {
        val active = this.locationTracker != null
        this.notificationManager
            .show(
                this,
                334,
                this.notificationManager.buildStatus(
                    this,
                    ServiceState.ActiveState(alertSummary, active)
                )
            )
    }

    private fun showIdleNotification() {
        this.notificationManager
            .show(
                this, 334,
                this.notificationManager.buildStatus(this, ServiceState.InactiveState)
            )
    }

    /**
     * Builds one message per tire in sensorMap and leaves out the tires that toTireCondition
     * rejects. The list may therefore be empty, and uploadVehicleStatus then sends nothing.
     */
    private fun buildTireConditionList(): ArrayList<TireConditionMessage> {
        val buffer = ArrayList<TireConditionMessage>()

        for ((_, tire) in sensorMap) {
            // during automatic trailer learning only freshly received tires are transmitted
            if (tire.lastReceivedMillis == null && trailerLearningState == AutomaticTrailerLearning.ONGOING) {
                continue
            }
            toTireCondition(tire)?.let { buffer.add(it) }
        }

        return buffer
    }

    /**
     * Uploads the total vehicle distance once per source start: a success stops the data source
     * and stores the timestamp. A certificate error also stops the source, and every error's info
     * text goes into transmitErrors.
     */
    private fun uploadLiveVehicleData(totalVehicleDistance: Long) {
        if (!liveEnabled.get()) {
            stopDataSource()
            return
        }
        val ccuId = rxCPC.ccuId
        if (FmsController.isFastRelease && ccuId.isNotEmpty() && networkAvailable) {
            VehicleDataUploader.upload(
                ccuId,
                totalVehicleDistance,
                { uploadedAt: Long ->
                    stopDataSource()
                    storeTransmissionTimestamp(uploadedAt)
                },
                { error: ApiError, info: String ->
                    if (error is ApiError.CertificateException) {
                        stopDataSource()
                    }
                    transmitErrors[nowIsoTimestamp()] = info
                }
            )
        }
    }

    /**
     * The summary is stored for later status notifications. An empty summary skips sound and
     * vibration, and uploadEnabled picks between the active and the idle status.
     */
    private fun handleAlerts(visibleAlerts: List<Alert>) {
        this.alertSummary = AlertTextFormatter.alertSummary(this, visibleAlerts)
        if (alertSummary != "") {
            notifyOnAlerts(visibleAlerts)
        }
        if (uploadEnabled) {
            updateConnectionNotification(alertSummary)
        } else {
            showIdleNotification()
        }
    }

    /**
     * Sound and a 500 ms vibration happen only when at least one visible alert is not OK.
     */
    private fun notifyOnAlerts(visibleAlerts: List<Alert>) {
        if (hasNonOkAlert(visibleAlerts)) {
            this.ringtone?.play()
            vibrateDevice()
        }
    }

    /**
     * Uses VibrationEffect on Android O and newer and the older duration call before that; without
     * a vibrator service there is no vibration.
     */
    private fun vibrateDevice() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(500L)
            }
        }
    }

    /**
     * Stops at the first alert whose type is not OK; an empty list returns false.
     */
    private fun hasNonOkAlert(visibleAlerts: List<Alert>): Boolean {
        var hasNotOkAlert = false
        for (visibleAlert in visibleAlerts) {
            val type = visibleAlert.alertType
            if (AlertType.OK !== type) {
                hasNotOkAlert = true
                break
            }
        }
        return hasNotOkAlert
    }

    /**
     * Resends the configuration for the current CCU id after a reconnect, but only if an earlier
     * attempt failed for lack of network.
     */
    private fun resumePendingVehicleConfig() {
        if (this.vehicleConfigPending) {
            this.vehicleConfigPending = false
            uploadVehicleConfig(this.rxCPC.ccuId, false)
        }
    }

    /**
     * Does not send the configuration directly. It loads the customer's vehicles first, and
     * VehicleFetchCallback uploads only when exactly one configured vehicle comes back; errors go
     * to VehiclesErrorHandler.
     */
    private fun uploadVehicleConfig(
        ccuId: String,
        isRetry: Boolean
    ) {
        if (!this.liveEnabled.get()) {
            return
        }

        if (this.networkAvailable) {
            Transport.loadHistory(ccuId, VehicleFetchCallback(isRetry, ccuId), VehiclesErrorHandler(isRetry, ccuId))
        } else {
            this.vehicleConfigPending = true
            Timber.d("VehicleConfiguration can't be uploaded because of missing network connection... Try again as soon as back online!")
        }
    }

    /**
     * On a rooted device the backend session is logged out and the OTP cleared in every case. If
     * live data is also on, root notification 340 is shown, the identifiers are cleared and the
     * hint flag is set. On a device that is not rooted, a leftover hint flag is cleared.
     */
    private fun handleRootDetection() {
        if (app.isRooted) {
            Transport.logout()
            currentOtp.set("")
        }
        if (app.isRooted && liveEnabled.get()) {
            this.notificationManager
                .show(this, 340, this.notificationManager.buildRootDetected(this))
            this.ringtone?.play()
            clearVehicleIdentifiers()
            showRootDetected.set(true)
            return
        }
        if (!app.isRooted && showRootDetected.get()) {
            showRootDetected.set(false)
        }
    }

    /**
     * setListener notifies at once with the state read when the receiver was built, so onConnected
     * can run during onCreate and resume pending uploads. After that, only actual state changes
     * trigger callbacks, because ConnectivityReceiver.onReceive checks for a change.
     */
    private fun observeNetworkChanges() {
        this.networkMonitor = ConnectivityReceiver(this.app)
        this.networkMonitor!!.register(this.app)
        this.networkMonitor!!.setListener(object : ConnectivityReceiver.ConnectivityListener {
            override fun onConnected() {
                Timber.d("Network is available!")
                networkAvailable = true
                // resume pending uploads as soon as the network is available
                resumePendingVehicleConfig()
                resumePendingVehicleStatus()
                retryPendingMileage()
            }

            override fun onDisconnected() {
                Timber.d("Network is NOT available!")
                networkAvailable = false
            }
        })
    }

    /**
     * Drops alerts of type NOT_AVAILABLE; the result keeps the set's iteration order.
     */
    private fun filterAlerts(alerts: Set<Alert>): List<Alert> {
        val result = ArrayList<Alert>()
        for (alert in alerts) {
            val type = alert.alertType
            if (AlertType.NOT_AVAILABLE !== type) {
                result.add(alert)
            }
        }
        return result
    }

    /**
     * Every successful upload of any kind overwrites this single stored timestamp.
     */
    private fun storeTransmissionTimestamp(timestamp: Long) {
        dataTransmissionTimestamp.set(timestamp)
    }

    /**
     * ISO_DATE_TIME with offset, used as the key for transmitErrors entries.
     */
    private fun nowIsoTimestamp(): String =
        OffsetDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)

    // automatic trailer learning is active or ongoing
    private fun isTrailerLearningActive() = this.trailerLearningState != AutomaticTrailerLearning.NOT_ACTIVE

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
            // Exactly one vehicle with a configured CCU leads to storing its customer vehicle id
            // and plate and uploading the configuration. Zero vehicles, several vehicles or one
            // unconfigured vehicle instead show notification 338 and disable the backend link
            // through clearVehicleIdentifiers.
            if (vehicles.size == 1 && vehicles[0].ccuConfigured) {
                val currentVehicle = vehicles[0]
                val vehicleId = currentVehicle.vehicleId
                val vehicleLicensePlate = currentVehicle.lpn
                val customerVehicleId = currentVehicle.cvid
                vehicleCustomerVehicleId.set(customerVehicleId)
                this@CcdService.vehicleLicensePlate.set(vehicleLicensePlate)
                // Goes through the binder's updateVehicle, so the configuration is built from the
                // same snapshot fields that the debug report uses.
                binder.updateVehicle(ccuId, vehicleId, VehicleUploadSuccessAction(), VehicleUploadErrorHandler())
            } else {
                Timber.d("Backend connection will be disabled!")
                notificationManager.show(this@CcdService, 338,
                        notificationManager.vehicleChangeNotification(this@CcdService))
                ringtone?.play()
                clearVehicleIdentifiers()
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
                Timber.d("VehicleConfiguration successfully uploaded!")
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
                // Records the error, then runs the offline, certificate and MUTE/SLEEP checks.
                // Only a first attempt may schedule RetryUploadRunnable, whose uploadVehicleConfig
                // call starts again by loading the vehicle list.
                transmitErrors.put(nowIsoTimestamp(), "uploadVehicleConfiguration: ${contiConnectError.javaClass.simpleName}")
                Timber.d("Error while uploading VehicleConfiguration!")
                handleVehicleConfigOffline(contiConnectError)
                handleRevokedCertificateError(contiConnectError)
                handleMuteOrSleep(contiConnectError)
                if (!isRetry) {
                    scheduleRetryAfterError(contiConnectError, RetryUploadRunnable())
                }
            }

            /**
             * Runnable responsible for re-triggering failed vehicle configuration upload.
             */
            private inner class RetryUploadRunnable : Runnable {

                override fun run() {
                    uploadVehicleConfig(ccuId, true)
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
            // Handles errors like the upload handler does. The retry it schedules also restarts
            // from loading the vehicles, with isRetry true so that it is not retried a second
            // time.
            transmitErrors.put(nowIsoTimestamp(), "getVehicles: ${contiConnectError.javaClass.simpleName}")
            Timber.d("Error while retrieving Vehicles!")
            handleVehicleConfigOffline(contiConnectError)
            handleRevokedCertificateError(contiConnectError)
            handleMuteOrSleep(contiConnectError)
            if (!isRetry) {
                scheduleRetryAfterError(contiConnectError, RetryVehiclesRunnable(this))
            }
        }

        /**
         * Runnable which re-executes [uploadVehicleConfig] as a retry for the current CCU.
         */
        private inner class RetryVehiclesRunnable(private val vehiclesErrorHandler: VehiclesErrorHandler) : Runnable {

            override fun run() {
                // Reads the CCU id from the handler it was given, so the retry targets the same
                // CCU as the failed call.
                uploadVehicleConfig(vehiclesErrorHandler.ccuId, true)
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
            // Uploads the location captured when uploadLocation ran, not whatever lastLocation
            // holds now.
            if (connected) {
                Transport.uploadLocation(location, LocationUploadSuccessHandler(), LocationUploadErrorHandler())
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
                // A location upload also counts as a transmission in dataTransmissionTimestamp.
                storeTransmissionTimestamp(timestamp)
                Timber.d("Current Location has successfully been uploaded!")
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
                // handleVehicleConfigOffline.
                transmitErrors.put(nowIsoTimestamp(), "GPS-transmit: ${contiConnectError.javaClass.simpleName}")
                Timber.d("%s while trying to upload current location...", contiConnectError.toString())
                handleRevokedCertificateError(contiConnectError)
                handleMuteOrSleep(contiConnectError)
                // A Connecting error schedules a retry of the whole vehicle status upload, which
                // includes the location upload.
                if (!isRetry) {
                    scheduleRetryAfterError(contiConnectError, RetryLocationRunnable())
                }
            }

            /**
             * Runnable which retries uploading the vehicle status.
             */
            private inner class RetryLocationRunnable : Runnable {

                override fun run() {
                    uploadVehicleStatus(true)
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
            Timber.d("MQTT Session %s",
                    if (connected) "successfully opened." else "couldn't be opened.")
        }
    }

    /**
     * Errorhandler which will only log a certain error message.
     */
    private object DataSnapshotErrorHandler : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            Timber.d("Error while receiving data snapshot: %s",
                    throwable.localizedMessage)
        }
    }

    /**
     * Errorhandler which will only log a certain error message.
     */
    private object LiveEnableErrorHandler : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            Timber.e(throwable,
                    "Error while receiving live enable state: ${throwable.localizedMessage}")
        }
    }

    /**
     * Errorhandler which will only log a certain error message.
     */
    private object LiveLocationErrorHandler : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            Timber.d("Error while receiving live location state: %s",
                    throwable.localizedMessage)
        }
    }

    /**
     * Mapper which takes the value from the given [Result] object.
     */
    private object ResultValueMapper : Function<Result<AlertStore>, AlertStore> {

        override fun apply(it: Result<AlertStore>): AlertStore {
            // Relies on SuccessResultFilter running before it in both chains, so only non-error
            // results reach this unwrap.
            return it.value!!
        }
    }

    /**
     * Filter for filtering out all failed [Result]s by only seeing success [Result]s.
     */
    private object SuccessResultFilter : Predicate<Result<AlertStore>> {

        override fun test(rxResult: Result<AlertStore>): Boolean {
            return !rxResult.isError
        }
    }

    /**
     * State kept across service instances in the process: the running flag and the last learning
     * timeout, which other classes read through the functions below.
     */
    companion object {

        private var isServiceRunning: Boolean = false

        private var currentLearningEvent: LearningState = LearningState.LEARNING_TIMEOUT_UNKNOWN

        private var learningTimeoutActive: Boolean = false

        fun getCurrentEvent(): LearningState = currentLearningEvent

        fun isTimeoutActive(): Boolean {
            return learningTimeoutActive
        }

        fun checkServiceRunning(): Boolean {
            Timber.d(if (isServiceRunning) "Service is already running!" else "Service isn't running!")
            return isServiceRunning
        }

        /**
         * Sends the restart action as an app-wide broadcast. A running service's
         * ServiceBroadcastReceiver then disconnects and requests a reconnect; when no service is
         * running, no receiver for the action is registered.
         */
        fun restartConnection(context: Context) {
            val intent = Intent("com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService.ACTION_RESTART_CONNECTION")
            context.applicationContext.sendBroadcast(intent)
        }

        // stops the service and starts it anew, so the link is built again from the settings
        fun restart(context: Context) {
            // Stop, then start. When the stop destroys the current instance, the start creates a
            // new one, and its onCreate rebuilds all state and subscriptions.
            val intent = Intent(context, CcdService::class.java)
            context.stopService(intent)
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
