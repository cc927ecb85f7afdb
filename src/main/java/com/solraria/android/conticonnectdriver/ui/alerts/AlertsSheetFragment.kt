/*
 * Drives a bottom sheet that shows a compact summary of the top-sorted alert and expands into a
 * list of alerts, fed by AlertsViewModel streams. attach binds the views, installs back-key and
 * click handling, and builds the adapter and layout manager. It then subscribes to alerts,
 * positions, tire count, expanded state and selected identifier, and every subscription goes into
 * one CompositeDisposable that detach clears. Expansion flows both ways: the sheet callback pushes
 * settled states into expandedRelay, and the relay's subscriber sets the sheet state. Clicks, back
 * presses and view model toggles therefore all end up in the same behavior.
 */
package com.solraria.android.conticonnectdriver.ui.alerts

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.VehicleContentBinding
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alerts.AlertSortingTransformer
import com.solraria.android.conticonnectdriver.alertCount
import com.solraria.android.conticonnectdriver.sysAlertCount
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.conticonnectdriver.ui.misc.KeyEventInterceptingConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.coordinators.Coordinator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class AlertsSheetFragment(
    val alertsViewModel: AlertsViewModel
) : Coordinator() {

    private lateinit var binding: VehicleContentBinding
    private lateinit var alertsAdapter: AlertAdapter
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Holds every subscription made in attach; clear in detach disposes them but leaves the
     * container reusable for a later attach.
     */
    private val disposables = CompositeDisposable()

    private fun subscribeAlerts() {
        disposables.add(alertsViewModel.alerts.subscribe {
            // The emitted list is sorted through AlertSortingTransformer and its first item taken;
            // blockingFirst returns at once because the source is an in-memory iterable, and the
            // view model replaces an empty list with NO_ALERT before it arrives here.
            val highestAlert = Observable.fromIterable(it).compose(AlertSortingTransformer.INSTANCE).blockingFirst()
            binding.compactAlertView.icon.setImageResource(highestAlert.alertType.level.alertIcon)
            // With no real alert, the message shows that alert's own title and the header count
            // text is left as it was.
            if (highestAlert == Alert.NO_ALERT || highestAlert.alertType == AlertType.NOT_AVAILABLE) {
                binding.compactAlertView.message.setText(highestAlert.title)
            } else {
               // Singular and plural strings are picked separately for alerts and system alerts;
               // for example 1 alert and 3 system alerts gives the active_alert text, then " | ",
               // then active_sys_alerts formatted with 3.
               val alerts = if(it.alertCount() == 1){
                   binding.root.context.getString(R.string.active_alert)
               }
               else{
                   binding.root.context.getString(R.string.active_alerts, it.alertCount())
               }
                val systemAlerts = if(it.sysAlertCount() == 1){
                    binding.root.context.getString(R.string.active_sys_alert)
                }
                else{
                    binding.root.context.getString(R.string.active_sys_alerts,it.sysAlertCount())
                }
                val text = alerts + " | " + systemAlerts
                binding.compactAlertView.message.text = text
                // The same combined text goes to both the compact view and the expanded header.
                binding.alertsHeader.alertsCount.text = text
            }
           // The adapter gets the whole list on every emission, including the NO_ALERT placeholder
           // case.
           alertsAdapter.accept(it)
        })
    }

    private fun subscribeTires() {
        disposables.add(alertsViewModel.tireCount.subscribe {
            // Only exactly one tire uses the singular string; 0, which the view model also emits
            // for an error result, and larger counts use the plural format.
            val tireString = when(it){
                1 -> binding.root.context.getString(R.string.monitored_tire)
                else -> binding.root.context.getString(R.string.monitored_tires,it)
            }
            binding.alertsHeader.tiresCount.text = tireString
        })
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Fades the compact view as the sheet opens: offset 0 (collapsed) gives alpha 1,
                // 0.5 gives 0.5, and 1 (expanded) gives 0.
                binding.compactAlertView.rootView.alpha = 1f - slideOffset
                // At full expansion the compact view is also made invisible so it stops taking
                // clicks; any lower offset makes it visible again.
                if (slideOffset == 1f) {
                    binding.compactAlertView.rootView.visibility = View.INVISIBLE
                } else if (slideOffset < 1f) {
                    binding.compactAlertView.rootView.visibility = View.VISIBLE
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only settled collapsed and expanded states are reported; dragging, settling and
                // other states leave the relay unchanged. The relay's subscriber in attach then
                // sets the same state on the sheet again.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    alertsViewModel.expandedRelay.accept(false)
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    alertsViewModel.expandedRelay.accept(true)
                }
            }
        })
    }

    override fun attach(view: View) {
        binding = VehicleContentBinding.bind(view)
        bottomSheetBehavior = BottomSheetBehavior.from(binding.keyEventInterceptor)
        binding.keyEventInterceptor.listener = object : KeyEventInterceptingConstraintLayout.KeyEventListener {
            override fun handleKeyEvent(event: KeyEvent): Boolean {
                // Back collapses an expanded sheet and consumes the event; other keys, or back
                // while the sheet is not expanded, return false so normal handling continues.
                if(event.keyCode == KeyEvent.KEYCODE_BACK){
                    if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        return true
                    }
                }
                return false
            }
        }
        binding.compactAlertView.rootView.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
        setupBottomSheet()
        val onAlertClickListener = object : AlertAdapter.OnAlertClickListener {
            override fun onAlertClick(alertMessage: Alert) {
                // Selecting an alert's tire lets the view model turn the click into an expand
                // toggle and a scroll target.
                alertsViewModel.selectedTire.accept(DeviceIdentity.of(alertMessage.tireIdentifier))
            }
        }
        alertsAdapter = AlertAdapter(onAlertClickListener)
        binding.alertsList.adapter = alertsAdapter
        val context = binding.alertsList.context
        binding.alertsList.layoutManager = LinearLayoutManager(context)
        // One scroller instance is reused for every selection; its target position is set again
        // before each smooth scroll.
        val scroller = object : LinearSmoothScroller(context) {
            // Snaps the target item to the start of the list
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        // Subscriptions start only after the adapter and layout manager exist, because the alert,
        // position and selection callbacks use them.
        subscribeAlerts()
        disposables.add(alertsViewModel.positions.subscribe {
            alertsAdapter.setPositions(it)
        })
        subscribeTires()
        // BehaviorRelay replays its latest value, so on attach the sheet is set at once to the
        // current state, which is collapsed by default.
        disposables.add(alertsViewModel.expandedRelay.subscribe {
            if (it) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        })
        disposables.add(alertsViewModel.selectedIdentifier.subscribe {
            val position = alertsAdapter.indexOfIdentifier(it)
            // NO_POSITION means the identifier is not in the current list, so nothing scrolls.
            if (position != RecyclerView.NO_POSITION) {
                scroller.targetPosition = position
                (binding.alertsList.layoutManager as LinearLayoutManager).startSmoothScroll(scroller)
            }
        })
    }

    override fun detach(view: View) {
        // Besides clearing this coordinator's subscriptions, this disposes the view model's
        // tab-change subscription.
        alertsViewModel.dispose()
        disposables.clear()
    }
}
