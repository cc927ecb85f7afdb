/*
 * Binds the vehicle content view to an AlertsViewModel and keeps them in step while the view is
 * attached. attach first binds the views, then sets up the back key, compact view clicks and slide
 * fading for the end-side drawer, and builds the alert list before subscribing to the view-model
 * streams. Alert lists feed both the compact header text and the adapter, and a selected
 * identifier scrolls the list to that alert. The drawer's open state and expandedRelay update each
 * other in both directions. Every subscription goes into one CompositeDisposable, which detach
 * clears.
 */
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
import com.solraria.android.conticonnectdriver.alertCount
import com.solraria.android.conticonnectdriver.sysAlertCount
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alerts.AlertSortingTransformer
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.conticonnectdriver.ui.misc.KeyEventInterceptingConstraintLayout
import com.jakewharton.rxbinding3.drawerlayout.drawerOpen
import com.jakewharton.rxbinding3.drawerlayout.open
import com.squareup.coordinators.Coordinator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class AlertsFragment(val alertsViewModel: AlertsViewModel) : Coordinator() {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var binding: VehicleContentBinding
    private lateinit var alertsAdapter: AlertAdapter
    /**
     * Holds every subscription made in attach so detach can release them together; clear leaves it
     * usable for a later attach.
     */
    private val disposables = CompositeDisposable()

    // region binding to ViewModel
    private fun subscribeToAlerts() {
        // Runs only after attach has set binding and alertsAdapter, because both are lateinit.
        disposables.add(alertsViewModel.alerts.subscribe { alerts ->
            // the sorted alerts put the alert shown in the compact view first
            val compactAlert = Observable.fromIterable(alerts)
                .compose(AlertSortingTransformer.INSTANCE)
                .blockingFirst()
            binding.compactAlertView.icon.setImageResource(compactAlert.alertType.level.alertIcon)
            // With no real alert, the compact view shows that alert's own title, and the header
            // count text keeps its previous value.
            if (compactAlert == Alert.NO_ALERT || compactAlert.alertType == AlertType.NOT_AVAILABLE) {
                binding.compactAlertView.message.setText(compactAlert.title)
            } else {
                // Singular and plural use separate strings; for example, three alerts pick
                // active_alerts formatted with 3.
                val nonSysAlertsString =
                    if (alerts.alertCount() == 1) binding.root.context.getString(R.string.active_alert)
                    else binding.root.context.getString(R.string.active_alerts, alerts.alertCount())
                val sysAlertsString =
                    if (alerts.sysAlertCount() == 1) binding.root.context.getString(R.string.active_sys_alert)
                    else binding.root.context.getString(R.string.active_sys_alerts, alerts.sysAlertCount())
                // The compact view and the drawer header show the same combined non-system and
                // system count text.
                val headerAlertsString = "$nonSysAlertsString | $sysAlertsString"
                binding.compactAlertView.message.text = headerAlertsString
                binding.alertsHeader.alertsCount.text = headerAlertsString
            }
            // The adapter gets the list as emitted, not in the sorted order used for the compact
            // view.
            alertsAdapter.accept(alerts)
        })
    }

    private fun subscribeToTireCount() {
        disposables.add(alertsViewModel.tireCount.subscribe { tireCount ->
            val tireString =
                if (tireCount == 1) binding.root.context.getString(R.string.monitored_tire)
                else binding.root.context.getString(R.string.monitored_tires, tireCount)
            binding.alertsHeader.tiresCount.text = tireString
        })
    }
    // endregion binding to ViewModel

    // region drawer
    private fun setupDrawerListener() {
        val listener = object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // The compact view fades as the drawer opens; for example, half open (0.5) gives
                // alpha 0.5.
                binding.compactAlertView.rootView.alpha = 1f - slideOffset
                when {
                    // Fully open hides the compact view, and any smaller offset shows it again.
                    slideOffset == 1f -> binding.compactAlertView.rootView.visibility = View.INVISIBLE
                    slideOffset < 1 -> binding.compactAlertView.rootView.visibility = View.VISIBLE
                }
            }
        }
        drawerLayout.addDrawerListener(listener)
    }
    // endregion drawer

    override fun attach(view: View) {
        binding = VehicleContentBinding.bind(view)
        // Throws if the bound layout has no drawer, so every later drawer call can assume one
        // exists.
        drawerLayout = binding.drawerLayout!!
        binding.keyEventInterceptor.listener = object : KeyEventInterceptingConstraintLayout.KeyEventListener {
            override fun handleKeyEvent(event: KeyEvent): Boolean {
                val eventHandled: Boolean
                // Back is consumed only to close an open end drawer; returning false leaves every
                // other key to normal handling.
                if (event.keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END)
                    eventHandled = true
                } else {
                    eventHandled = false
                }
                return eventHandled
            }
        }
        // A transparent scrim keeps the content behind the drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT)
        // Tapping the compact view toggles the end drawer.
        binding.compactAlertView.rootView.setOnClickListener {
            if (drawerLayout.isDrawerOpen(Gravity.END)) drawerLayout.closeDrawer(GravityCompat.END) else drawerLayout.openDrawer(
                GravityCompat.END
            )
        }
        setupDrawerListener()
        val listener = object : AlertAdapter.OnAlertClickListener {
            override fun onAlertClick(alertMessage: Alert) {
                // Selecting an alert passes its tire identifier to the view model as the selected
                // tire.
                alertsViewModel.selectedTire.accept(DeviceIdentity.of(alertMessage.tireIdentifier))
            }
        }
        alertsAdapter = AlertAdapter(listener)
        binding.alertsList.adapter = alertsAdapter
        binding.alertsList.layoutManager = LinearLayoutManager(binding.alertsList.context)

        // SNAP_TO_START makes a smooth scroll stop with the target item at the top of the list.
        val smoothScroller: LinearSmoothScroller =
            object : LinearSmoothScroller(binding.alertsList.context) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }

        subscribeToAlerts()
        disposables.add(alertsViewModel.positions.subscribe { positions ->
            alertsAdapter.setPositions(positions)
        })
        subscribeToTireCount()
        // Relay values open or close the end drawer.
        disposables.add(alertsViewModel.expandedRelay.subscribe(drawerLayout.open(GravityCompat.END)))
        // Drawer state flows back into the relay; skipInitialValue stops attach itself from
        // pushing the drawer's starting state.
        disposables.add(drawerLayout.drawerOpen(GravityCompat.END).skipInitialValue()
            .subscribe(alertsViewModel.expandedRelay))
        disposables.add(alertsViewModel.selectedIdentifier.subscribe { selected ->
            val index = alertsAdapter.indexOfIdentifier(selected)
            // An identifier not found in the adapter gives NO_POSITION, and the list does not
            // scroll.
            if (index != RecyclerView.NO_POSITION) {
                smoothScroller.targetPosition = index
                (binding.alertsList.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
            }
        })
    }

    override fun detach(view: View) {
        // The view model is disposed as well as this coordinator's own subscriptions.
        alertsViewModel.dispose()
        disposables.clear()
    }
}
