package com.solraria.android.conticonnectdriver.ui.alerts3

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solraria.android.conticonnectdriver.DownloadSource
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.VehicleContentBinding
import com.solraria.android.conticonnectdriver.binding.VehicleViewBinding
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertLevel
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.ui.dialog.BatteryOptimizationDialog
import com.solraria.android.conticonnectdriver.ui.dialog.ReducedCanDialog
import com.solraria.android.conticonnectdriver.ui.dialog.RevokedCertificateDialog
import com.solraria.android.conticonnectdriver.ui.dialog.RootDetectedDialog
import com.solraria.android.conticonnectdriver.ui.dialog.SystemNotActiveDialog
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.conticonnectdriver.ui.misc.ToggleSwitch
import com.solraria.android.conticonnectdriver.ui.settings.SettingsActivity
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService
import com.solraria.android.cpcsdk.model.LearningState
import com.solraria.android.cpcsdk.model.Location2
import com.solraria.android.cpcsdk.model.SystemState
import com.google.common.collect.Sets
import java.util.EnumMap
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicInteger

class VehicleView(
    adapter: BluetoothAdapter?,
    private val coordinatorProvider: e.f.a.d_2,
    private val tireDisplayModePreference: com.f2prateek.rx.preferences2.Preference<MeasurementType>,
    private val selectedTire: com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>,
    private val selectedTab: com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>,
    private val alerts: g.a.d_2<Result<Set<Alert>>>,
    private val tires: g.a.d_2<Result<AlertStore?>>,
    private val cpcEvents: g.a.d_2<LearningState>,
    private val systemState: g.a.d_2<SystemState>,
    private val isAlive: com.jakewharton.rxrelay2.PublishRelay<Boolean?>,
    private val atl: g.a.d_2<Boolean>,
    private val reducedCan: g.a.d_2<Boolean>,
    private val showRootDetected: com.f2prateek.rx.preferences2.Preference<Boolean>,
    private val temperaturePref: com.f2prateek.rx.preferences2.Preference<TemperatureUnit>,
    private val pressurePref: com.f2prateek.rx.preferences2.Preference<PressureUnit>,
    private val app: Application
) : e.f.a.c_2(), ToggleSwitch.ToggleListener {

    private lateinit var binding: VehicleViewBinding
    private val disposables = g.a.y.a()
    private val localBroadcastManager: d.m.a.a = d.m.a.a.b(app)
    /**
     * A null adapter is treated as Bluetooth being off.
     */
    private val bluetoothEnabled: com.jakewharton.rxrelay2.BehaviorRelay<Boolean> = e.e.c.b.I(adapter?.isEnabled ?: false)
    private var certificateReceiver: BroadcastReceiver? = null
    private var learningTimeoutDialog: AlertDialog? = null
    private var noDataDialog: AlertDialog? = null
    private var bluetoothLoadingDialog: ReducedCanDialog? = null
    private var revokedCertificateInfo: RevokedCertificateDialog? = null
    private var rootDetectedDialog: RootDetectedDialog? = null
    private var batteryOptimizationDialog: BatteryOptimizationDialog? = null
    private var spinnerAnimation: Animation? = null
    private var viewFlipperState: AppPreferences? = null
    private var progressDialog: SystemNotActiveDialog? = null

    private fun requestBatteryExemption(context: Context) {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // isIgnoringBatteryOptimizations exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= 23 &&
            ("playStore" == DownloadSource.PLAYSTORE.value || "playStore" == DownloadSource.CONTIWEBSITE.value) &&
            !pm.isIgnoringBatteryOptimizations(binding.root.context.packageName)
        ) {
            batteryOptimizationDialog = BatteryOptimizationDialog(binding.root.context).also {
                it.show()
            }
        }
    }

    private fun showRootDetectedWarning(context: Context) {
        // The warning appears on every bind until the user acknowledges it. After that the
        // preference is false and it is never shown again.
        if (!showRootDetected.get()) return
        rootDetectedDialog = RootDetectedDialog(context).also { dialog ->
            dialog.listener = object : RootDetectedDialog.Callback {
                override fun onAcknowledged() {
                    showRootDetected.set(false)
                }
            }
            dialog.show()
        }
    }

    private fun hideBatteryWarning() {
        batteryOptimizationDialog?.let {
            it.dismiss()
            batteryOptimizationDialog = null
        }
    }

    private fun dismissLearningTimeoutDialog() {
        learningTimeoutDialog?.let {
            it.dismiss()
            learningTimeoutDialog = null
        }
    }

    private fun hideBluetoothLoadingDialog() {
        bluetoothLoadingDialog?.let {
            it.dismiss()
            bluetoothLoadingDialog = null
        }
    }

    private fun hideRootDetectedWarning() {
        rootDetectedDialog?.let {
            // The listener is detached first, so nothing from this dismissal can reach
            // showRootDetected.
            it.listener = null
            it.dismiss()
            rootDetectedDialog = null
        }
    }

    private fun hideProgressDialog() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    private fun setupUnitToggle() {
        binding.unitToggle.setIcons(R.drawable.temperature_icon, R.drawable.pressure_icon)
        binding.unitToggle.addListener(this)
        // Changes to the preference drive the toggle position, and onSelected writes the
        // preference back.
        disposables.c(tireDisplayModePreference.a().y { tireDisplayMode ->
            binding.unitToggle.setSelectedIndex(
                if (tireDisplayMode == MeasurementType.TEMPERATURE) 0 else 1
            )
        })
        disposables.c(pressurePref.a().y { pMode -> binding.unitToggle.setRightText(pMode.unitRes) })
        disposables.c(temperaturePref.a().y { tMode -> binding.unitToggle.setLeftText(tMode.unitRes) })
    }

    private fun openSettings(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    private fun bindTabAlertCounts() {
        disposables.c(alerts.q(ValueFilter.create<Set<Alert>>())
            .N<Map<VehicleType, AtomicInteger>> { alerts ->
                val initial: EnumMap<VehicleType, AtomicInteger> = EnumMap(VehicleType::class.java)
                // Every VehicleType starts at zero, so countAlert always finds an entry and a tab
                // with no alerts gets a count of 0 rather than a missing key.
                for (v in VehicleType.values()) {
                    initial[v] = AtomicInteger(0)
                }
                g.a.d_2.Q(alerts).i0<Map<VehicleType, AtomicInteger>>(initial) { alertsAtomicCounter, alert ->
                    countAlert(alertsAtomicCounter, alert)
                }
            }
            .Y(g.a.x.c.a.a())
            .r0 { vehicleTabsAtomicIntegerMap ->
                val tabCount = binding.tabs.tabCount
                // Tab index i is read as VehicleType.values()[i], so the tabs must follow the enum
                // order and there must be no more tabs than enum values.
                for (index in 0 until tabCount) {
                    val vehicleType = VehicleType.values()[index]
                    val tab = binding.tabs.getTabAt(vehicleType.ordinal)
                    val view = tab?.customView
                    if (view != null) {
                        val countTextView = view.findViewById<TextView>(R.id.tab_alert)
                        if (countTextView != null) {
                            val count = vehicleTabsAtomicIntegerMap[vehicleType]
                            // A zero or missing count hides the badge with INVISIBLE, which keeps
                            // its space in the tab layout. For example, alerts {truck
                            // LOW_PRESSURE, truck MISSING_SENSOR_SIGNAL, trailer HIGH_TEMPERATURE}
                            // give TRUCK 1 and TRAILER 1.
                            if (count != null && count.get() != 0) {
                                countTextView.text = count.get().toString()
                                countTextView.visibility = View.VISIBLE
                            } else {
                                countTextView.text = ""
                                countTextView.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            })
    }

    private fun startSearchAnimation() {
        spinnerAnimation = AnimationUtils.loadAnimation(app, R.anim.infinite_rotation)
        binding.bluetoothLoading.content.spinner.startAnimation(spinnerAnimation)
        binding.bluetoothLoading.content.title.setText(R.string.bluetooth_searching_for_device)
        binding.bluetoothLoading.content.subtitle.setText(R.string.bluetooth_searching_for_device_additional_information)
    }

    private fun setupToolbarMenu(context: Context) {
        binding.toolbar.x(R.menu.cpc_menu)
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.action_settings) {
                openSettings(context)
                return@setOnMenuItemClickListener true
            }
            false
        }
    }

    private fun observeCpcEvents(context: Context) {
        disposables.c(cpcEvents.Y(g.a.x.c.a.a()).r0 { cpcEvent ->
            when {
                cpcEvent == LearningState.NO_INCOMING_DATA_WARNING -> {
                    noDataDialog = AlertDialog.Builder(context).apply {
                        d(false)
                        g(R.string.no_incoming_data_warning)
                        n(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            noDataDialog = null
                        }
                    }.a().also { it.show() }
                }
                // The error state closes any open no-data warning. It does not show a new dialog.
                cpcEvent == LearningState.NO_INCOMING_DATA_ERROR -> {
                    noDataDialog?.let { dialog ->
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        noDataDialog = null
                    }
                    Unit
                }
                cpcEvent == LearningState.LEARNING_TIMEOUT_UNKNOWN ||
                    cpcEvent == LearningState.LEARNING_TIMEOUT_LEGACY_CCU_VERSION -> showLearningTimeout(context, cpcEvent)
                else -> Unit
            }
        })
    }

    private fun observeNoIncomingData(context: Context) {
        disposables.c(reducedCan.Y(g.a.x.c.a.a()).r0 { enabled ->
            if (enabled) {
                showBluetoothLoadingDialog(context)
            } else {
                hideBluetoothLoadingDialog()
            }
        })
    }

    private fun observeSystemState(context: Context) {
        disposables.c(systemState.Y(g.a.x.c.a.a()).r0 { state ->
            when (state) {
                // OK and SYSTEM_MALFUNCTION hide the not-active dialog, and every other state
                // shows it.
                SystemState.OK, SystemState.SYSTEM_MALFUNCTION -> hideProgressDialog()
                else -> showProgressDialog(context)
            }
        })
    }

    private fun registerCertificateReceiver(context: Context) {
        // The dialog must exist before the receiver is registered, because onReceive uses it with
        // !!.
        revokedCertificateInfo = RevokedCertificateDialog(context)
        certificateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_OPEN" -> revokedCertificateInfo!!.show()
                    "com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_CLOSE" -> revokedCertificateInfo!!.dismiss()
                    else -> {}
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_OPEN")
            addAction("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_CLOSE")
        }
        localBroadcastManager.c(certificateReceiver!!, filter)
    }

    private fun updateVisibleState() {
        // viewFlipperState is assigned in b() just before this call, so this must run after that
        // assignment. A screen of -1 is treated like the loading screen.
        val currentScreen = viewFlipperState!!.currentScreen
        when {
            currentScreen == R.id.bluetooth_loading || currentScreen == -1 -> showBluetoothLoading()
            currentScreen == R.id.vehicle_content -> showVehicleContent()
        }
        // The saved screen is cleared so it is applied on only one bind.
        viewFlipperState?.clearCurrentScreen()
    }

    private fun saveViewFlipperState() {
        viewFlipperState?.apply {
            // The finishing flag is read and then cleared, so it affects only this unbind. When it
            // was set, the displayed screen is not stored.
            val leavingProcessAlive = isFinishing
            clearFinishing()
            if (!leavingProcessAlive) {
                currentScreen = binding.viewAnimator.displayedChildId
            }
        }
    }

    override fun onSelected(index: Int) {
        // Index 0 is temperature and any other index is pressure, which is the same mapping
        // setupUnitToggle uses when setting the selection.
        if (index == 0) {
            tireDisplayModePreference.set(MeasurementType.TEMPERATURE)
        } else {
            tireDisplayModePreference.set(MeasurementType.PRESSURE)
        }
    }

    private fun showBluetoothLoading() {
        // The guard stops repeated emissions from restarting the spinner and re-hiding the
        // controls.
        if (binding.viewAnimator.displayedChildId != R.id.bluetooth_loading) {
            binding.unitToggle.visibility = View.INVISIBLE
            binding.tabs.visibility = View.GONE
            binding.viewAnimator.displayedChildId = R.id.bluetooth_loading
            // spinnerAnimation is loaded in startSearchAnimation during bind. It must exist before
            // this runs, or a null animation is passed.
            binding.bluetoothLoading.content.spinner.startAnimation(spinnerAnimation)
        }
    }

    private fun showLearningTimeout(context: Context, event: LearningState) {
        val message = if (event == LearningState.LEARNING_TIMEOUT_LEGACY_CCU_VERSION) {
            R.string.learning_timeout_legacy_ccu_message
        } else {
            R.string.learning_timeout_message
        }
        learningTimeoutDialog = AlertDialog.Builder(context).apply {
            d(false)
            g(message)
            // Acknowledging the timeout restarts the service connection.
            n(android.R.string.ok) { _, _ -> CcdService.restartConnection(context) }
        }.a().also { it.show() }
    }

    private fun showBluetoothLoadingDialog(context: Context) {
        // One instance is reused across repeated true emissions until it is hidden.
        if (bluetoothLoadingDialog == null) {
            bluetoothLoadingDialog = ReducedCanDialog(context)
        }
        bluetoothLoadingDialog!!.show()
    }

    private fun showProgressDialog(context: Context) {
        if (progressDialog == null) {
            progressDialog = SystemNotActiveDialog(context)
        }
        progressDialog!!.show()
    }

    private fun showVehicleContent() {
        if (binding.viewAnimator.displayedChildId != R.id.vehicle_content) {
            binding.viewAnimator.displayedChildId = R.id.vehicle_content
            // Cancel and reset stop the spinner, and the next showBluetoothLoading starts it again
            // from the beginning.
            spinnerAnimation?.cancel()
            spinnerAnimation?.reset()
        }
        if (binding.unitToggle.visibility != View.VISIBLE) {
            binding.unitToggle.visibility = View.VISIBLE
        }
        if (binding.tabs.visibility != View.VISIBLE) {
            binding.tabs.visibility = View.VISIBLE
        }
    }

    private fun observeBluetoothState() {
        disposables.c(bluetoothEnabled.r(g.a.x.c.a.a()).y { enabled ->
            when {
                // Turning Bluetooth on only leaves the disabled screen for the loading screen. It
                // never jumps straight to vehicle content.
                enabled && binding.viewAnimator.displayedChildId == R.id.bluetooth_disabled -> showBluetoothLoading()
                !enabled && binding.viewAnimator.displayedChildId == R.id.bluetooth_disabled -> { /* nothing */ }
                // Turning Bluetooth off always ends on the disabled screen. Coming from the
                // loading screen stops the spinner, and coming from vehicle content hides the
                // toggle and tabs.
                !enabled -> {
                    if (binding.viewAnimator.displayedChildId == R.id.bluetooth_loading) {
                        spinnerAnimation?.cancel()
                        spinnerAnimation?.reset()
                    } else if (binding.viewAnimator.displayedChildId == R.id.vehicle_content) {
                        binding.unitToggle.visibility = View.INVISIBLE
                        binding.tabs.visibility = View.INVISIBLE
                    }
                    binding.viewAnimator.displayedChildId = R.id.bluetooth_disabled
                }
                else -> { /* nothing */ }
            }
        })
    }

    /**
     * Order matters here. binding must be set first, viewFlipperState before updateVisibleState,
     * and observeBluetoothState last so the Bluetooth state can override the screen restored by
     * updateVisibleState.
     */
    override fun b(view: View) {
        binding = VehicleViewBinding.bind(view)
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // This registration is paired with unregisterReceiver in c(), once per bind.
        view.context.registerReceiver(bluetoothReceiver, filter)
        e.f.a.e_2.b(binding.vehicleContent, coordinatorProvider)
        val vehicleContentBinding = VehicleContentBinding.inflate(
            LayoutInflater.from(view.context), binding.vehicleContent, true
        )
        startSearchAnimation()
        setupToolbarMenu(view.context)
        setupUnitToggle()
        val tabPagerAdapter = TabPagerAdapter(view.context)
        vehicleContentBinding.viewpager.adapter = tabPagerAdapter
        binding.tabs.setupWithViewPager(vehicleContentBinding.viewpager)
        val tabIconController = TabIconController(binding.tabs)
        tabPagerAdapter.tabUpdates = tabIconController
        binding.tabs.addOnTabSelectedListener(tabIconController)
        disposables.c(e.e.b.d.a.a(binding.tabs)
            .v(1L)
            .y { tab ->
                selectedTire.accept(DeviceIdentity.EMPTY)
                selectedTab.accept(VehicleType.values()[tab.e()])
            })
        e.f.a.e_2.b(vehicleContentBinding.viewpager, coordinatorProvider)
        disposables.c(isAlive.r(g.a.x.c.a.a()).y { alive -> showVehicleContent() })
        disposables.c(tires
            .Y(g.a.x.c.a.a())
            .E { it.isFailed }
            .r0 {
                dismissLearningTimeoutDialog()
                showBluetoothLoading()
            })
        observeCpcEvents(view.context)
        observeSystemState(view.context)
        observeNoIncomingData(view.context)
        disposables.c(atl
            .Y(g.a.x.c.a.a())
            .W { atlEnabled ->
                if (atlEnabled) {
                    // The trailer tab is offered only while atl is true.
                    EnumSet.of(VehicleType.TRUCK, VehicleType.TRAILER)
                } else {
                    EnumSet.of(VehicleType.TRUCK)
                }
            }
            .w()
            .r0(tabPagerAdapter))
        disposables.c(selectedTire.y { selection ->
            if (selection == DeviceIdentity.EMPTY) return@y
            if (selection.identifier.isTruck) {
                selectedTab.accept(VehicleType.TRUCK)
            } else {
                selectedTab.accept(VehicleType.TRAILER)
            }
        })
        disposables.c(selectedTire
            .D(g.a.a.DROP)
            .E0(
                alerts.p0(d.d.b())
            ) { first, second -> Pair(first, second) }
            .E { tireSelectionRxResultPair -> tireSelectionRxResultPair.second.value != null }
            .r0 { selectedTireAndAlerts ->
                val alerts = selectedTireAndAlerts.second.value
                alerts?.forEach { alert ->
                    val type = alert.alertType
                    // Only non-OK alerts for the selected tire change the display mode. When
                    // several match, the last one applied wins.
                    if (alert.tireIdentifier == selectedTireAndAlerts.first.identifier && type != AlertType.OK) {
                        applyAlertToDisplayMode(type)
                    }
                }
            })
        // The tab is looked up by enum ordinal, which relies on the same order rule as the tab
        // loop.
        disposables.c(selectedTab.y { vehicleTab -> binding.tabs.getTabAt(vehicleTab.ordinal)?.i() })
        // Reacts to the first change between two consecutive alert sets.
        disposables.c(alerts.q(ValueFilter.create<Set<Alert>>())
            .q0(Sets.d())
            .i(2, 1)
            .E { buf -> buf.size == 2 }
            .L { pair ->
                g.a.d_2.Q(
                    HashSet<Alert>(
                        Sets.a(
                            pair[1], pair[0]
                        )
                    )
                ).o0().F()
            }
            .Y(g.a.x.c.a.a())
            .n0(1L)
            .r0 { newAlert ->
                if (Location2.TRAILER == newAlert.tireIdentifier.location) {
                    selectedTab.accept(VehicleType.TRAILER)
                } else {
                    selectedTab.accept(VehicleType.TRUCK)
                }
                // The display mode follows the type of the new alert, so temperature alerts show
                // temperature and pressure alerts show pressure.
                applyAlertToDisplayMode(newAlert.alertType)
            })
        bindTabAlertCounts()
        viewFlipperState = AppPreferences(view.context)
        registerCertificateReceiver(view.context)
        updateVisibleState()
        showRootDetectedWarning(view.context)
        requestBatteryExemption(view.context)
        // A learning timeout that the service still reports as active is shown again on every
        // bind.
        if (CcdService.getIsTimeoutActive()) {
            showLearningTimeout(view.context, CcdService.getCurrentEvent())
        }
        observeBluetoothState()
    }

    /**
     * Subscriptions are disposed before the dialogs are dismissed, so no emission can reopen a
     * dialog afterwards. saveViewFlipperState still reads binding, so it must run before the view
     * goes away.
     */
    override fun c(view: View) {
        binding.unitToggle.removeListener(this)
        disposables.dispose()
        dismissLearningTimeoutDialog()
        hideProgressDialog()
        hideBluetoothLoadingDialog()
        hideBatteryWarning()
        hideRootDetectedWarning()
        unregisterCertificateReceiver()
        saveViewFlipperState()
        view.context.unregisterReceiver(bluetoothReceiver)
    }

    private fun applyAlertToDisplayMode(alertType: AlertType) = when (alertType) {
            AlertType.HIGH_TEMPERATURE -> tireDisplayModePreference.set(MeasurementType.TEMPERATURE)
            AlertType.FAST_PRESSURE_LOSS,
            AlertType.VERY_LOW_PRESSURE,
            AlertType.LOW_PRESSURE -> tireDisplayModePreference.set(MeasurementType.PRESSURE)
            else -> {
            }
        }

    /**
     * This mutates and returns the same map, so the fold carries one shared set of counters.
     */
    private fun countAlert(count: Map<VehicleType, AtomicInteger>, alert: Alert): Map<VehicleType, AtomicInteger> {
        // MISSING_SENSOR_SIGNAL and NOT_AVAILABLE alerts are never counted, and neither is any
        // alert whose level is SYSTEM_ERROR or SYSTEM_WARNING.
        val hasCount = alert.alertType != AlertType.MISSING_SENSOR_SIGNAL && alert.alertType != AlertType.NOT_AVAILABLE
        val levelEmitCount = alert.alertType.level != AlertLevel.SYSTEM_ERROR && alert.alertType.level != AlertLevel.SYSTEM_WARNING
        if (levelEmitCount && hasCount) {
            if (alert.tireIdentifier.isTruck) {
                count[VehicleType.TRUCK]?.getAndIncrement()
            } else {
                count[VehicleType.TRAILER]?.getAndIncrement()
            }
        }
        return count
    }

    private fun unregisterCertificateReceiver() {
        certificateReceiver?.let {
            localBroadcastManager.e(it)
            certificateReceiver = null
        }
        // A new RevokedCertificateDialog is created on every bind, so the old one is dropped here.
        revokedCertificateInfo = null
    }

    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Intermediate states and a missing extra (ERROR) are ignored. Only STATE_ON and
                // STATE_OFF change bluetoothEnabled.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> bluetoothEnabled.accept(true)
                    BluetoothAdapter.STATE_OFF -> bluetoothEnabled.accept(false)
                    else -> {
                    }
                }
            }
        }
    }

}
