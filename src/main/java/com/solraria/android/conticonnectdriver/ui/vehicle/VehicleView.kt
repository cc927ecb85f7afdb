/*
 * Connects the main screen to the app's live streams: alerts, tire results, learning state, system
 * state, reduced CAN, ATL and Bluetooth state. It uses them to switch between the loading, vehicle
 * content and Bluetooth-disabled screens, to fill the tab badges and the unit toggle, and to show
 * or hide dialogs. attach() wires every subscription into one CompositeDisposable and registers
 * two broadcast receivers. detach() undoes all of that and saves which screen was showing. The
 * selectedTire and selectedTab relays and the display-mode preference are shared between several
 * subscriptions. binding, spinnerAnimation and viewFlipperState must be set up in attach() before
 * the helpers that read them run.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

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
import com.solraria.android.conticonnectdriver.binding.MainLayoutBinding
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
import com.solraria.android.cpcsdk.model.SystemState
import com.google.common.collect.Sets
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxrelay2.BehaviorRelay
import com.squareup.coordinators.Coordinator
import com.squareup.coordinators.CoordinatorProvider
import com.squareup.coordinators.Coordinators
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.EnumMap
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicInteger

/**
 * Coordinator for the main layout that turns injected streams, relays and preferences into screen,
 * tab and dialog changes, and listens to the unit ToggleSwitch for user choices.
 */
class VehicleView(
    adapter: BluetoothAdapter?,
    private val coordinatorProvider: CoordinatorProvider,
    private val tireDisplayModePreference: com.f2prateek.rx.preferences2.Preference<MeasurementType>,
    private val selectedTire: com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>,
    private val selectedTab: com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>,
    private val alerts: Flowable<Result<Set<Alert>>>,
    private val tires: Flowable<Result<AlertStore?>>,
    private val cpcEvents: Flowable<LearningState>,
    private val systemState: Flowable<SystemState>,
    private val isAlive: com.jakewharton.rxrelay2.PublishRelay<Boolean?>,
    private val atl: Flowable<Boolean>,
    private val reducedCan: Flowable<Boolean>,
    private val showRootDetected: com.f2prateek.rx.preferences2.Preference<Boolean>,
    private val temperaturePref: com.f2prateek.rx.preferences2.Preference<TemperatureUnit>,
    private val pressurePref: com.f2prateek.rx.preferences2.Preference<PressureUnit>,
    private val app: Application
) : Coordinator(), ToggleSwitch.ToggleListener {

    /**
     * Assigned first thing in attach(); every helper reads it, so calling one before attach()
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainLayoutBinding
    /**
     * Holds every subscription made in attach(); detach() calls clear(), which disposes them but
     * leaves the composite usable for the next attach().
     */
    private val disposables = CompositeDisposable()
    private val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(app)
    /**
     * Seeded from the adapter at construction, or false with no adapter, and updated only by
     * bluetoothReceiver; being a BehaviorRelay, it replays the latest value to
     * observeBluetoothState() when that subscribes.
     */
    private val bluetoothEnabled: com.jakewharton.rxrelay2.BehaviorRelay<Boolean> = BehaviorRelay.createDefault(adapter?.isEnabled ?: false)
    private var certificateReceiver: BroadcastReceiver? = null
    /**
     * Each dialog field holds the instance currently owned by this coordinator, or null; the
     * matching hide helper dismisses it and nulls the field.
     */
    private var learningTimeoutDialog: AlertDialog? = null
    private var noDataDialog: AlertDialog? = null
    private var reducedCanDialog: ReducedCanDialog? = null
    private var revokedCertificateDialog: RevokedCertificateDialog? = null
    private var rootDetectedDialog: RootDetectedDialog? = null
    private var batteryOptimizationDialog: BatteryOptimizationDialog? = null
    /**
     * Created in startSearchAnimation(); showBluetoothLoading() restarts this same instance and
     * showVehicleContent() cancels and resets it.
     */
    private var spinnerAnimation: Animation? = null
    /**
     * Created in attach() just before updateVisibleState(); read again in detach() to store the
     * displayed screen.
     */
    private var viewFlipperState: AppPreferences? = null
    private var systemNotActiveDialog: SystemNotActiveDialog? = null

    /**
     * Shows the battery optimization dialog only on API 23 or later, when the download-source
     * check passes and the package is not already ignoring battery optimizations; the dialog is
     * kept so hideBatteryWarning() can dismiss it.
     */
    private fun requestBatteryExemption(context: Context) {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= 23 &&
            ("playStore" == DownloadSource.PLAYSTORE.value || "playStore" == DownloadSource.CONTIWEBSITE.value) &&
            !pm.isIgnoringBatteryOptimizations(binding.rootView.context.packageName)
        ) {
            batteryOptimizationDialog = BatteryOptimizationDialog(binding.rootView.context).also {
                it.show()
            }
        }
    }

    /**
     * Does nothing once the preference is false; acknowledging the dialog sets it to false, so
     * later attaches skip the warning.
     */
    private fun showRootDetectedWarning(context: Context) {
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

    /**
     * Dismisses and forgets the battery dialog; a null field means nothing is showing, so repeated
     * calls are harmless.
     */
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

    private fun hideNoDataDialog() {
        noDataDialog?.let {
            it.dismiss()
            noDataDialog = null
        }
    }

    private fun hideReducedCanDialog() {
        reducedCanDialog?.let {
            it.dismiss()
            reducedCanDialog = null
        }
    }

    private fun hideRootDetectedWarning() {
        rootDetectedDialog?.let {
            // The listener is removed first so this dialog can no longer write showRootDetected
            // after it has been dismissed.
            it.listener = null
            it.dismiss()
            rootDetectedDialog = null
        }
    }

    private fun hideSystemNotActiveDialog() {
        systemNotActiveDialog?.let {
            it.dismiss()
            systemNotActiveDialog = null
        }
    }

    /**
     * Index 0 of the toggle is temperature and index 1 is pressure. The preference subscription
     * moves the selection to match, and the two unit preferences keep the side labels in step with
     * the chosen units.
     */
    private fun setupUnitToggle() {
        binding.unitToggle.setIcons(R.drawable.temperature_icon, R.drawable.pressure_icon)
        binding.unitToggle.addListener(this)
        disposables.add(tireDisplayModePreference.asObservable().subscribe { tireDisplayMode ->
            binding.unitToggle.setSelectedIndex(
                if (tireDisplayMode == MeasurementType.TEMPERATURE) 0 else 1
            )
        })
        disposables.add(pressurePref.asObservable().subscribe { pMode -> binding.unitToggle.setRightText(pMode.unitRes) })
        disposables.add(temperaturePref.asObservable().subscribe { tMode -> binding.unitToggle.setLeftText(tMode.unitRes) })
    }

    private fun openSettings(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    /**
     * Fills the badge on each tab with that vehicle type's alert count. Every alert set builds a
     * fresh EnumMap with a zero counter per VehicleType and reduces the set through countAlert().
     * For example, three counted alerts, two on truck tires and one on a trailer tire, give TRUCK
     * 2 and TRAILER 1.
     */
    private fun bindTabAlertCounts() {
        disposables.add(alerts.compose(ValueFilter.create<Set<Alert>>())
            .flatMapSingle<Map<VehicleType, AtomicInteger>> { alerts ->
                val initial: EnumMap<VehicleType, AtomicInteger> = EnumMap(VehicleType::class.java)
                for (v in VehicleType.values()) {
                    initial[v] = AtomicInteger(0)
                }
                Flowable.fromIterable(alerts).reduce<Map<VehicleType, AtomicInteger>>(initial) { alertsAtomicCounter, alert ->
                    countAlert(alertsAtomicCounter, alert)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { vehicleTabsAtomicIntegerMap ->
                val tabCount = binding.tabs.tabCount
                for (index in 0 until tabCount) {
                    // Relies on tab position i holding VehicleType.values()[i]; a tab without a
                    // custom view or a tab_alert TextView is skipped.
                    val vehicleType = VehicleType.values()[index]
                    val tab = binding.tabs.getTabAt(vehicleType.ordinal)
                    val view = tab?.customView
                    if (view != null) {
                        val countTextView = view.findViewById<TextView>(R.id.tab_alert)
                        if (countTextView != null) {
                            val count = vehicleTabsAtomicIntegerMap[vehicleType]
                            // A zero or missing count clears the text and uses INVISIBLE rather
                            // than GONE, so the tab keeps its layout space.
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

    /**
     * Must run before showBluetoothLoading() in attach(), because that method starts
     * spinnerAnimation and would get null without it.
     */
    private fun startSearchAnimation() {
        spinnerAnimation = AnimationUtils.loadAnimation(app, R.anim.infinite_rotation)
        binding.bluetoothLoading.loading.loadingImage.startAnimation(spinnerAnimation)
        binding.bluetoothLoading.loading.loadingMessage.setText(R.string.bluetooth_searching_for_device)
        binding.bluetoothLoading.loading.loadingMessageAdditionalInfo.setText(R.string.bluetooth_searching_for_device_additional_information)
    }

    /**
     * Only the settings item is consumed by returning true; other items return false and are left
     * to default handling.
     */
    private fun setupToolbarMenu(context: Context) {
        binding.toolbar.inflateMenu(R.menu.cpc_menu)
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.action_settings) {
                openSettings(context)
                return@setOnMenuItemClickListener true
            }
            false
        }
    }

    /**
     * A no-data warning replaces any existing one with a non-cancelable dialog whose OK button
     * also clears the field. A no-data error closes that dialog without showing a new one. Both
     * learning timeouts go to showLearningTimeout(). Other states are ignored.
     */
    private fun observeCpcEvents(context: Context) {
        disposables.add(cpcEvents.observeOn(AndroidSchedulers.mainThread()).subscribe { cpcEvent ->
            when {
                cpcEvent == LearningState.NO_INCOMING_DATA_WARNING -> {
                    hideNoDataDialog()
                    noDataDialog = AlertDialog.Builder(context).apply {
                        setCancelable(false)
                        setMessage(R.string.no_incoming_data_warning)
                        setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            noDataDialog = null
                        }
                    }.create().also { it.show() }
                }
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

    /**
     * true shows the reduced CAN dialog, reusing an existing instance; false dismisses it and
     * drops the reference, so the next true creates a new dialog.
     */
    private fun observeReducedCan(context: Context) {
        disposables.add(reducedCan.observeOn(AndroidSchedulers.mainThread()).subscribe { enabled ->
            if (enabled) {
                showReducedCanDialog(context)
            } else {
                hideReducedCanDialog()
            }
        })
    }

    /**
     * Only OK and SYSTEM_MALFUNCTION hide the system-not-active dialog; every other state shows
     * it.
     */
    private fun observeSystemState(context: Context) {
        disposables.add(systemState.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            when (state) {
                SystemState.OK, SystemState.SYSTEM_MALFUNCTION -> hideSystemNotActiveDialog()
                else -> showSystemNotActiveDialog(context)
            }
        })
    }

    /**
     * The dialog is created before the receiver so the open and close actions can act on it.
     * Registration goes through LocalBroadcastManager, so only in-process local broadcasts reach
     * it, until unregisterCertificateReceiver() runs in detach().
     */
    private fun registerCertificateReceiver(context: Context) {
        revokedCertificateDialog = RevokedCertificateDialog(context)
        certificateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_OPEN" -> revokedCertificateDialog!!.show()
                    "com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_CLOSE" -> revokedCertificateDialog!!.dismiss()
                    else -> {}
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_OPEN")
            addAction("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_CLOSE")
        }
        localBroadcastManager.registerReceiver(certificateReceiver!!, filter)
    }

    private fun updateVisibleState() {
        // viewFlipperState is assigned in attach() just before this call, so this must run after that
        // assignment. A screen of -1 is treated like the loading screen.
        val currentScreen = viewFlipperState!!.getCurrentScreen()
        // A saved vehicle_content id restores the content screen. Any other id, such as the
        // Bluetooth-disabled screen, matches no branch and leaves the animator as it is.
        when {
            currentScreen == R.id.bluetooth_loading || currentScreen == -1 -> showBluetoothLoading()
            currentScreen == R.id.vehicle_content -> showVehicleContent()
        }
        // Clearing the stored screen means it is used for this one restore only.
        viewFlipperState?.clearCurrentScreen()
    }

    /**
     * If the finishing flag was set, the flag is reset and no screen is stored, so the next attach
     * gets -1 and shows loading. Otherwise the displayed child id is saved; for example, detaching
     * on vehicle_content makes the next attach call showVehicleContent().
     */
    private fun saveViewFlipperState() {
        viewFlipperState?.apply {
            val leavingProcessAlive = isFinishing()
            clearFinishing()
            if (!leavingProcessAlive) {
                setCurrentScreen(binding.viewAnimator.displayedChildId)
            }
        }
    }

    /**
     * Index 0 selects temperature and any other index selects pressure; the preference change then
     * flows back into the toggle through setupUnitToggle().
     */
    override fun onSelected(index: Int) {
        if (index == 0) {
            tireDisplayModePreference.set(MeasurementType.TEMPERATURE)
        } else {
            tireDisplayModePreference.set(MeasurementType.PRESSURE)
        }
    }

    /**
     * Acts only when loading is not already shown, so repeated tire errors do not restart the
     * spinner. The toggle becomes INVISIBLE, keeping its space, while the tabs become GONE.
     */
    private fun showBluetoothLoading() {
        if (binding.viewAnimator.displayedChildId != R.id.bluetooth_loading) {
            binding.unitToggle.visibility = View.INVISIBLE
            binding.tabs.visibility = View.GONE
            binding.viewAnimator.displayedChildId = R.id.bluetooth_loading
            binding.bluetoothLoading.loading.loadingImage.startAnimation(spinnerAnimation)
        }
    }

    /**
     * The legacy CCU event gets its own message; any other event, including the one passed from
     * CcdService at attach, gets the generic text. The previous dialog is dismissed first, so at
     * most one is open, and OK restarts the connection through CcdService.
     */
    private fun showLearningTimeout(context: Context, event: LearningState) {
        val message = if (event == LearningState.LEARNING_TIMEOUT_LEGACY_CCU_VERSION) {
            R.string.learning_timeout_legacy_ccu_message
        } else {
            R.string.learning_timeout_message
        }
        dismissLearningTimeoutDialog()
        learningTimeoutDialog = AlertDialog.Builder(context).apply {
            setCancelable(false)
            setMessage(message)
            setPositiveButton(android.R.string.ok) { _, _ -> CcdService.restartConnection(context) }
        }.create().also { it.show() }
    }

    /**
     * Lazily created and then reused, so repeated true values re-show the same dialog instance.
     */
    private fun showReducedCanDialog(context: Context) {
        if (reducedCanDialog == null) {
            reducedCanDialog = ReducedCanDialog(context)
        }
        reducedCanDialog!!.show()
    }

    /**
     * Same reuse pattern as the reduced CAN dialog; hideSystemNotActiveDialog() drops the instance
     * so the next show builds a new one.
     */
    private fun showSystemNotActiveDialog(context: Context) {
        if (systemNotActiveDialog == null) {
            systemNotActiveDialog = SystemNotActiveDialog(context)
        }
        systemNotActiveDialog!!.show()
    }

    /**
     * Switching away from loading stops and resets the spinner. The toggle and tabs are set
     * VISIBLE only when needed, which also undoes what showBluetoothLoading() and
     * observeBluetoothState() hid.
     */
    private fun showVehicleContent() {
        if (binding.viewAnimator.displayedChildId != R.id.vehicle_content) {
            binding.viewAnimator.displayedChildId = R.id.vehicle_content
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

    /**
     * Turning Bluetooth on while the disabled screen shows moves to loading. Turning it off while
     * that screen already shows, or turning it on elsewhere, does nothing. Turning it off
     * elsewhere stops the spinner or hides the toggle and tabs, then shows the disabled screen.
     */
    private fun observeBluetoothState() {
        disposables.add(bluetoothEnabled.observeOn(AndroidSchedulers.mainThread()).subscribe { enabled ->
            when {
                enabled && binding.viewAnimator.displayedChildId == R.id.bluetooth_disabled -> showBluetoothLoading()
                !enabled && binding.viewAnimator.displayedChildId == R.id.bluetooth_disabled -> { /* nothing */ }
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
     * Builds the screen in a fixed order: the binding and Bluetooth receiver first, then the
     * nested content, toolbar, toggle and tabs, then the stream subscriptions. After those it
     * restores the saved screen and shows start-up dialogs, and the Bluetooth state observer
     * subscribes last.
     */
    override fun attach(view: View) {
        binding = MainLayoutBinding.bind(view)
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // This registration is paired with unregisterReceiver in detach(), once per bind.
        view.context.registerReceiver(bluetoothReceiver, filter)
        // Lets child views of the content container get their coordinators from
        // coordinatorProvider as they attach.
        Coordinators.installBinder(binding.vehicleContent, coordinatorProvider)
        val vehicleContentBinding = VehicleContentBinding.inflate(
            LayoutInflater.from(view.context), binding.vehicleContent, true
        )
        startSearchAnimation()
        setupToolbarMenu(view.context)
        setupUnitToggle()
        val tabPagerAdapter = TabPagerAdapter(view.context)
        vehicleContentBinding.viewPager.adapter = tabPagerAdapter
        binding.tabs.setupWithViewPager(vehicleContentBinding.viewPager)
        // The same controller listens to adapter changes and tab selection, so the tab icons
        // follow both the set of tabs and the selected one.
        val tabIconController = TabIconController(binding.tabs, tabPagerAdapter)
        tabPagerAdapter.setListener(tabIconController)
        binding.tabs.addOnTabSelectedListener(tabIconController)
        disposables.add(binding.tabs.selections()
            .skip(1L)
            .subscribe { tab ->
                selectedTire.accept(DeviceIdentity.EMPTY)
                // The tire selection is set to EMPTY first, so the selectedTire subscriber below
                // returns early instead of choosing a tab itself; the tab position then maps to
                // VehicleType by ordinal.
                selectedTab.accept(VehicleType.values()[tab.position])
            })
        Coordinators.installBinder(vehicleContentBinding.viewPager, coordinatorProvider)
        // Any isAlive emission, whatever its value, switches to the vehicle content screen.
        disposables.add(isAlive.observeOn(AndroidSchedulers.mainThread()).subscribe { alive -> showVehicleContent() })
        // Every error result from the tire stream closes the learning timeout dialog and falls
        // back to the loading screen.
        disposables.add(tires
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.isError }
            .subscribe {
                dismissLearningTimeoutDialog()
                showBluetoothLoading()
            })
        observeCpcEvents(view.context)
        observeSystemState(view.context)
        observeReducedCan(view.context)
        // ATL on offers both truck and trailer tabs, and off offers only the truck tab;
        // distinctUntilChanged passes only changed sets to tabPagerAdapter.
        disposables.add(atl
            .observeOn(AndroidSchedulers.mainThread())
            .map { atlEnabled ->
                if (atlEnabled) {
                    EnumSet.of(VehicleType.TRUCK, VehicleType.TRAILER)
                } else {
                    EnumSet.of(VehicleType.TRUCK)
                }
            }
            .distinctUntilChanged()
            .subscribe(tabPagerAdapter))
        // A selected truck tire selects the truck tab, and any other tire selects the trailer tab.
        disposables.add(selectedTire.subscribe { selection ->
            if (selection == DeviceIdentity.EMPTY) return@subscribe
            if (selection.identifier.isTruck) {
                selectedTab.accept(VehicleType.TRUCK)
            } else {
                selectedTab.accept(VehicleType.TRAILER)
            }
        })
        // Pairs each tire selection with the latest alert set. The error seed lets withLatestFrom
        // pair selections made before the first real set, and the null filter drops those pairs.
        // Each non-OK alert on the selected tire switches the display mode, so with several such
        // alerts the last one in iteration order decides.
        disposables.add(selectedTire
            .toFlowable(BackpressureStrategy.DROP)
            .withLatestFrom(
                alerts.startWith(Result.error(NoSuchElementException()))
            ) { first, second -> Pair(first, second) }
            .filter { tireSelectionRxResultPair -> tireSelectionRxResultPair.second.value != null }
            .subscribe { selectedTireAndAlerts ->
                val alerts = selectedTireAndAlerts.second.value
                alerts?.forEach { alert ->
                    val type = alert.alertType
                    if (alert.tireIdentifier == selectedTireAndAlerts.first.identifier && type != AlertType.OK) {
                        applyAlertToDisplayMode(type)
                    }
                }
            })
        // A tab that does not exist, such as the trailer tab while ATL is off, gives null and
        // nothing is selected.
        disposables.add(selectedTab.subscribe { vehicleTab -> binding.tabs.getTabAt(vehicleTab.ordinal)?.select() })
        // Reacts to the first change between two consecutive alert sets.
        disposables.add(alerts.compose(ValueFilter.create<Set<Alert>>())
            .startWith(Sets.newHashSet<Alert>())
            .buffer(2, 1)
            .filter { buf -> buf.size == 2 }
            .flatMapMaybe { pair ->
                Flowable.fromIterable(
                    HashSet<Alert>(
                        Sets.difference(
                            pair[1], pair[0]
                        )
                    )
                ).sorted().firstElement()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .skip(1L)
            .subscribe { newAlert ->
                if (!newAlert.tireIdentifier.isTruck) {
                    // buffer(2, 1) pairs each alert set with the one before it, starting from the
                    // empty seed. The set difference keeps only alerts that just appeared, and the
                    // smallest by Alert's ordering is taken; for example, {A} followed by {A, B,
                    // C} yields the smaller of B and C. skip(1) drops the first alert derived this
                    // way, and the remaining ones move to that alert's tab and set the display
                    // mode.
                    selectedTab.accept(VehicleType.TRAILER)
                } else {
                    selectedTab.accept(VehicleType.TRUCK)
                }
                applyAlertToDisplayMode(newAlert.alertType)
            })
        bindTabAlertCounts()
        // Must be assigned before updateVisibleState(), which dereferences it with !!.
        viewFlipperState = AppPreferences(view.context)
        registerCertificateReceiver(view.context)
        updateVisibleState()
        showRootDetectedWarning(view.context)
        requestBatteryExemption(view.context)
        // detach() dismisses the learning timeout dialog, so a timeout still active in CcdService
        // is shown again with its current event.
        if (CcdService.isTimeoutActive()) {
            showLearningTimeout(view.context, CcdService.getCurrentEvent())
        }
        // Subscribing last means a Bluetooth-off value, replayed by the relay, overrides whatever
        // screen updateVisibleState() just restored.
        observeBluetoothState()
    }

    /**
     * Undoes attach(). Subscriptions are cleared before the dialogs are dismissed, so no stream
     * reopens one. The screen is saved while binding is still valid, and the Bluetooth receiver is
     * unregistered against the same context that registered it.
     */
    override fun detach(view: View) {
        binding.unitToggle.removeListener(this)
        disposables.clear()
        dismissLearningTimeoutDialog()
        hideNoDataDialog()
        hideSystemNotActiveDialog()
        hideReducedCanDialog()
        hideBatteryWarning()
        hideRootDetectedWarning()
        unregisterCertificateReceiver()
        saveViewFlipperState()
        view.context.unregisterReceiver(bluetoothReceiver)
    }

    /**
     * HIGH_TEMPERATURE switches to temperature; FAST_PRESSURE_LOSS, VERY_LOW_PRESSURE and
     * LOW_PRESSURE switch to pressure; any other type leaves the preference unchanged.
     */
    private fun applyAlertToDisplayMode(alertType: AlertType) = when (alertType) {
            AlertType.HIGH_TEMPERATURE -> tireDisplayModePreference.set(MeasurementType.TEMPERATURE)
            AlertType.FAST_PRESSURE_LOSS,
            AlertType.VERY_LOW_PRESSURE,
            AlertType.LOW_PRESSURE -> tireDisplayModePreference.set(MeasurementType.PRESSURE)
            else -> {
            }
        }

    /**
     * Skips MISSING_SENSOR_SIGNAL and NOT_AVAILABLE, and any alert whose level is SYSTEM_ERROR or
     * SYSTEM_WARNING. Other alerts count for TRUCK when on a truck tire and for TRAILER otherwise.
     * The counters are changed in place and the same map is returned, which suits the per-emission
     * seed built in bindTabAlertCounts().
     */
    private fun countAlert(count: Map<VehicleType, AtomicInteger>, alert: Alert): Map<VehicleType, AtomicInteger> {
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

    /**
     * Also drops the revoked-certificate dialog; the next attach creates a new one in
     * registerCertificateReceiver().
     */
    private fun unregisterCertificateReceiver() {
        certificateReceiver?.let {
            localBroadcastManager.unregisterReceiver(it)
            certificateReceiver = null
        }
        revokedCertificateDialog = null
    }

    /**
     * Only STATE_ON and STATE_OFF reach the relay; transitional states and a missing extra, which
     * defaults to ERROR, are ignored.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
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
