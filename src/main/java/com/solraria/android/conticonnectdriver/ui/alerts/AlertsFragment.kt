package com.solraria.android.conticonnectdriver.ui.alerts

import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.VehicleContentBinding
import com.solraria.android.conticonnectdriver.countNonSystemAlerts
import com.solraria.android.conticonnectdriver.countSystemAlerts
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alerts.AlertSortingTransformer
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.conticonnectdriver.ui.misc.KeyEventInterceptingConstraintLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class AlertsFragment(val alertsViewModel: AlertsViewModel) : e.f.a.c_2() {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var binding: VehicleContentBinding
    private lateinit var alertsAdapter: AlertAdapter
    private val disposables = CompositeDisposable()

    // region binding to ViewModel
    private fun subscribeToAlerts() {
        disposables.add(alertsViewModel.alerts.subscribe { alerts ->
            // the sorted alerts put the alert shown in the compact view first
            val compactAlert = Observable.o(alerts)
                .d(AlertSortingTransformer)
                .b()
            binding.compactAlertView.alertIcon.setImageResource(compactAlert.alertType.level.alertIcon)
            // With no alert or an unavailable one, the alert's own title is shown instead of the
            // counts.
            if (compactAlert == Alert.NO_ALERT || compactAlert.alertType == AlertType.NOT_AVAILABLE) {
                binding.compactAlertView.compactAlertMessage.setText(compactAlert.titleRes)
            } else {
                val nonSysAlertsString =
                    if (alerts.countNonSystemAlerts() == 1) binding.root.context.getString(R.string.active_alert)
                    else binding.root.context.getString(R.string.active_alerts, alerts.countNonSystemAlerts())
                val sysAlertsString =
                    if (alerts.countSystemAlerts() == 1) binding.root.context.getString(R.string.active_sys_alert)
                    else binding.root.context.getString(R.string.active_sys_alerts, alerts.countSystemAlerts())
                // The same text feeds both the compact message and the header, e.g. "3 alerts | 1
                // system alert".
                val headerAlertsString = "$nonSysAlertsString | $sysAlertsString"
                binding.compactAlertView.compactAlertMessage.text = headerAlertsString
                binding.alertsHeader.numberOfAlerts.text = headerAlertsString
            }
            alertsAdapter.accept(alerts)
        })
    }

    private fun subscribeToTireCount() {
        disposables.add(alertsViewModel.tireCount.subscribe { tireCount ->
            val tireString =
                if (tireCount == 1) binding.root.context.getString(R.string.monitored_tire)
                else binding.root.context.getString(R.string.monitored_tires, tireCount)
            binding.alertsHeader.numberOfTires.text = tireString
        })
    }
    // endregion binding to ViewModel

    // region drawer
    private fun setupDrawerListener() {
        val listener = object : DrawerLayout.g_2() {
            override fun b(drawerView: View, slideOffset: Float) {
                super.b(drawerView, slideOffset)
                // The compact alert fades as the drawer slides open, e.g. an offset of 0.25 gives
                // alpha 0.75 and a fully open drawer gives alpha 0.
                binding.compactAlertView.compactAlert.alpha = 1f - slideOffset
                when {
                    // At exactly 1 the transparent view is also made INVISIBLE, so it no longer
                    // takes clicks, and it becomes VISIBLE again as soon as the offset drops below
                    // 1.
                    slideOffset == 1f -> binding.compactAlertView.compactAlert.visibility = View.INVISIBLE
                    slideOffset < 1 -> binding.compactAlertView.compactAlert.visibility = View.VISIBLE
                }
            }
        }
        drawerLayout.a(listener)
    }
    // endregion drawer

    override fun b(view: View) {
        binding = VehicleContentBinding.bind(view)
        // This throws NullPointerException if the bound layout has no drawerLayout.
        drawerLayout = binding.drawerLayout!!
        binding.keyEventInterceptor.setListener(object : KeyEventInterceptingConstraintLayout.KeyEventListener {
            override fun handleKeyEvent(event: KeyEvent): Boolean {
                val eventHandled: Boolean
                // Back is consumed only when this END-side check passes, and every other key
                // returns false so it is handled elsewhere.
                if (event.keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.C(Gravity.END)) {
                    drawerLayout.d(GravityCompat.END)
                    eventHandled = true
                } else {
                    eventHandled = false
                }
                return eventHandled
            }
        })
        // A transparent scrim leaves the content behind the open drawer unshaded.
        drawerLayout.setScrimColor(Color.TRANSPARENT)
        binding.compactAlertView.compactAlert.setOnClickListener {
            if (drawerLayout.C(Gravity.END)) drawerLayout.d(GravityCompat.END) else drawerLayout.J(
                GravityCompat.END
            )
        }
        setupDrawerListener()
        val listener = object : AlertAdapter.OnAlertClickListener {
            override fun onAlertClick(alertMessage: Alert) {
                alertsViewModel.selectedTire.accept(DeviceIdentity.from(alertMessage.tireIdentifier))
            }
        }
        alertsAdapter = AlertAdapter(listener)
        binding.alertsList.adapter = alertsAdapter
        binding.alertsList.layoutManager = LinearLayoutManager(binding.alertsList.context)

        // One scroller is created here and reused for every selection.
        val smoothScroller: LinearSmoothScroller =
            object : LinearSmoothScroller(binding.alertsList.context) {
                override fun B(): Int {
                    return SNAP_TO_START
                }
            }

        // The subscriptions start only after alertsAdapter is assigned, because their callbacks
        // use this lateinit property and would throw if it were read earlier.
        subscribeToAlerts()
        disposables.add(alertsViewModel.positions.subscribe { positions ->
            alertsAdapter.setPositions(positions)
        })
        subscribeToTireCount()
        disposables.add(alertsViewModel.expandedRelay.subscribe(e.e.b.b.b.b(drawerLayout, GravityCompat.END)))
        disposables.add(e.e.b.b.b.a(drawerLayout, GravityCompat.END).I()
            .subscribe(alertsViewModel.expandedRelay))
        disposables.add(alertsViewModel.selectedIdentifier.subscribe { selected ->
            val index = alertsAdapter.indexOfIdentifier(selected)
            // Identifiers that are not in the adapter give NO_POSITION, so there is no scroll.
            if (index != RecyclerView.NO_POSITION) {
                smoothScroller.p(index)
                (binding.alertsList.layoutManager as LinearLayoutManager).H1(smoothScroller)
            }
        })
    }

    override fun c(view: View) {
        alertsViewModel.clear()
        disposables.dispose()
    }
}
