/*
 * Hosts the settings screen: it injects its dependencies, places a SettingsFragment in the content
 * area and watches the display mode preference to apply it. While nested screens are open, back
 * and up both pop the fragment back stack and restore the settings title. They leave the activity
 * only once the stack is empty. A changed dongle selection restarts the background service and
 * closes the screen.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.os.Bundle
import android.view.MenuItem

import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.DisplayMode
import com.solraria.android.conticonnectdriver.ui.BaseActivity
import com.solraria.android.conticonnectdriver.ui.dongleselection.DongleSelectionDialogFragment
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService

import com.f2prateek.rx.preferences2.Preference
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class SettingsActivity : BaseActivity(), DongleSelectionDialogFragment.SelectionListener {
    @Inject
    lateinit var dayNightMode: Preference<DisplayMode>

    /**
     * Holds the display mode subscription so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()


    /**
     * Only a changed selection restarts the service and closes settings; other results do
     * nothing.
     */
    override fun onSelectionResult(selectionResult: DongleSelectionDialogFragment.SelectionResult) {
        when (selectionResult) {
            DongleSelectionDialogFragment.SelectionResult.SELECTION_CHANGED -> {
                CcdService.restart(this)
                finish()
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // Pop backstack and return to actionbar title below,
        // if backstack is empty, propagate back press to parent
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportActionBar?.setTitle(R.string.settings_title)
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.settings_title))
        }
        setTitle(R.string.settings_title)


        // Injection has to happen before dayNightMode is subscribed to below.
        CpcConnectApp.from(this).component.injectSettingsActivity(this)

        // Runs on each creation, including recreation, and replace swaps out any fragment already
        // in the content area.
        supportFragmentManager
            .beginTransaction()
            .replace(android.R.id.content, SettingsFragment())
            .commit()


        // Recreate with the new night mode on every change after the current value
        disposables.add(dayNightMode.asObservable().skip(1L).subscribe { mode ->
            delegate.setLocalNightMode(mode.mode)
            // recreate rebuilds the activity so the new night mode applies to every view, and the
            // new onCreate then subscribes again.
            recreate()
        })
    }

    override fun onDestroy() {
        // Disposing stops the subscription from calling recreate on a destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (supportFragmentManager.backStackEntryCount == 0) {
                androidx.core.app.NavUtils.navigateUpFromSameTask(this)
            } else {
                supportActionBar?.setTitle(R.string.settings_title)
                supportFragmentManager.popBackStack()
            }
            // Home is always consumed here, whether it navigated up or popped a screen.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
