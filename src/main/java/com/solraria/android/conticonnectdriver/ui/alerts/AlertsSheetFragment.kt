package com.solraria.android.conticonnectdriver.ui.alerts

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.j_2
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.VehicleContentBinding
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alerts.AlertSortingTransformer
import com.solraria.android.conticonnectdriver.countNonSystemAlerts
import com.solraria.android.conticonnectdriver.countSystemAlerts
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.conticonnectdriver.ui.misc.KeyEventInterceptingConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import e.f.a.c_2

/**
 * The compact alert row is shown while the sheet is collapsed and the full alert list while it is
 * expanded.
 */
class AlertsSheetFragment(
    val alertsViewModel: AlertsViewModel
) : c_2() {

    private lateinit var binding: VehicleContentBinding
    private lateinit var alertsAdapter: AlertAdapter
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private val disposables = g.a.y.a()

    private fun subscribeAlerts() {
        disposables.c(alertsViewModel.alerts.r0 {
            val highestAlert = g.a.l_2.o(it).d(AlertSortingTransformer).b()
            binding.compactAlertView.alertIcon.setImageResource(highestAlert.alertType.level.alertIcon)
            // With no alert or an unavailable status, the alert's own status text is shown instead
            // of counts, and the header count keeps its previous text.
            if (highestAlert == Alert.NO_ALERT || highestAlert.alertType == AlertType.NOT_AVAILABLE) {
                binding.compactAlertView.compactAlertMessage.setText(highestAlert.statusText)
            } else {
               // The singular string is used only for exactly one alert; any other count, zero
               // included, uses the formatted plural string.
               val alerts = if(countNonSystemAlerts(it) == 1){
                   binding.root.context.getString(R.string.active_alert)
               }
               else{
                   binding.root.context.getString(R.string.active_alerts, countNonSystemAlerts(it))
               }
                val systemAlerts = if(countSystemAlerts(it) == 1){
                    binding.root.context.getString(R.string.active_sys_alert)
                }
                else{
                    binding.root.context.getString(R.string.active_sys_alerts,countSystemAlerts(it))
                }
                // The compact row and the header show the same text, with the two counts joined by
                // " | ".
                val text = alerts + " | " + systemAlerts
                binding.compactAlertView.compactAlertMessage.text = text
                binding.alertsHeader.numberOfAlerts.text = text
            }
           alertsAdapter.accept(it)
        })
    }

    private fun subscribeTires() {
        disposables.c(alertsViewModel.tireCount.r0 {
            val tireString = when(it){
                1 -> binding.root.context.getString(R.string.monitored_tire)
                else -> binding.root.context.getString(R.string.monitored_tires,it)
            }
            binding.alertsHeader.numberOfTires.text = tireString
        })
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior.N(object : BottomSheetBehavior.c_2() {
            override fun a(bottomSheet: View, slideOffset: Float) {
                // The compact row fades as the sheet opens: an offset of 0 gives alpha 1, 0.5
                // gives 0.5, and 1 gives 0.
                binding.compactAlertView.compactAlert.alpha = 1f - slideOffset
                // At full open the row is made invisible so it keeps its layout space but no
                // longer takes taps; any smaller offset shows it again.
                if (slideOffset == 1f) {
                    binding.compactAlertView.compactAlert.visibility = View.INVISIBLE
                } else if (slideOffset < 1f) {
                    binding.compactAlertView.compactAlert.visibility = View.VISIBLE
                }
            }

            override fun b(bottomSheet: View, newState: Int) {
                // This keeps the relay in step with user drags. Intermediate states such as
                // dragging or settling leave the relay unchanged.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    alertsViewModel.expandedRelay.accept(false)
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    alertsViewModel.expandedRelay.accept(true)
                }
            }
        })
    }

    override fun b(view: View) {
        binding = VehicleContentBinding.bind(view)
        bottomSheetBehavior = BottomSheetBehavior.I(binding.keyEventInterceptor)
        binding.keyEventInterceptor.setListener(object : KeyEventInterceptingConstraintLayout.KeyEventListener {
            override fun handleKeyEvent(event: KeyEvent): Boolean {
                // Back collapses an expanded sheet and consumes the event. In any other state it
                // returns false, so back is handled as usual.
                if(event.keyCode == KeyEvent.KEYCODE_BACK){
                    if(bottomSheetBehavior.K() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.S(BottomSheetBehavior.STATE_COLLAPSED)
                        return true
                    }
                }
                return false
            }
        })
        binding.compactAlertView.compactAlert.setOnClickListener { bottomSheetBehavior.S(BottomSheetBehavior.STATE_EXPANDED) }
        setupBottomSheet()
        val onAlertClickListener = object : AlertAdapter.OnAlertClickListener {
            override fun onAlertClick(alertMessage: Alert) {
                alertsViewModel.selectedTire.accept(DeviceIdentity.fromTireIdentifier(alertMessage.tireIdentifier))
            }
        }
        alertsAdapter = AlertAdapter(onAlertClickListener)
        binding.alertsList.adapter = alertsAdapter
        val context = binding.alertsList.context
        binding.alertsList.layoutManager = LinearLayoutManager(context)
        val scroller = object : j_2(context) {
            // Snaps the target item to the start of the list
            override fun B(): Int {
                return -1
            }
        }
        // These subscriptions come after the adapter is created because their callbacks use
        // alertsAdapter.
        subscribeAlerts()
        disposables.c(alertsViewModel.positions.r0 {
            alertsAdapter.setPositions(it)
        })
        subscribeTires()
        // The relay drives the sheet, and the sheet callback writes the settled state back into
        // the same relay.
        disposables.c(alertsViewModel.expandedRelay.y {
            if (it) {
                bottomSheetBehavior.S(BottomSheetBehavior.STATE_EXPANDED)
            } else {
                bottomSheetBehavior.S(BottomSheetBehavior.STATE_COLLAPSED)
            }
        })
        disposables.c(alertsViewModel.selectedIdentifier.r0 {
            val position = alertsAdapter.indexOfIdentifier(it)
            // A value of -1 means the identifier is not in the current list, so nothing scrolls.
            if (position != -1) {
                scroller.p(position)
                (binding.alertsList.layoutManager as LinearLayoutManager).H1(scroller)
            }
        })
    }

    override fun c(view: View) {
        // This also releases the view model's tab-selection subscription.
        alertsViewModel.dispose()
        disposables.dispose()
    }
}
