/*
 * Sets up the main screen in order. The fields are injected, then the app-wide presenter is reused
 * or created, and its session becomes the coordinator binder of the container from viewContainer.
 * The vehicle view is inflated into that container, CcdService is started in the foreground, and
 * terms and privacy acceptance are checked. skip(1) drops the value the day/night preference emits
 * on subscription, so only later changes recreate the activity.
 */
package com.solraria.android.conticonnectdriver.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.f2prateek.rx.preferences2.Preference
import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.DisplayMode
import com.solraria.android.conticonnectdriver.dataprotection.DataProtectionHelper
import com.solraria.android.conticonnectdriver.termsofuse.TermsOfUseHelper
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService
import com.squareup.coordinators.Coordinators
import io.reactivex.disposables.CompositeDisposable

/**
 * The launcher and the screen every notification opens: the vehicle view, bound to the
 * presenter's coordinators, after the terms of use and the privacy notice are accepted.
 */
class MainActivity : AppCompatActivity() {

    lateinit var dayNightMode: Preference<DisplayMode>
    lateinit var viewContainer: ViewContainer
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        val app = CpcConnectApp.from(this)
        // Runs before super.onCreate and before any read of the lateinit fields, which throw if
        // read before injection.
        app.component.injectMainActivity(this)
        super.onCreate(savedInstanceState)
        val container = viewContainer.forActivity(this)
        // The presenter is kept on the app, so recreation reuses it; onDestroy clears it only when
        // the activity is finishing.
        val presenter = app.presenter ?: app.createPresenter()
        Coordinators.installBinder(container, presenter.session!!)
        layoutInflater.inflate(R.layout.vehicle_view, container)
        ContextCompat.startForegroundService(this, Intent(this, CcdService::class.java))
        askForAcceptance()
        // The app applies a changed day/night mode; this screen is rebuilt to show it.
        disposables.add(dayNightMode.asObservable().skip(1).subscribe { recreate() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is ignored. RESULT_OK re-checks both helpers, so accepted terms lead on to
        // the privacy screen; any other result, back included, closes the activity.
        if (resultCode == RESULT_OK) askForAcceptance() else finish()
    }

    private fun askForAcceptance() {
        when {
            !TermsOfUseHelper.isAccepted(this) -> TermsOfUseHelper.openTermsOfUseForResult(this, TERMS_OF_USE)
            !DataProtectionHelper.isAccepted(this) -> DataProtectionHelper.startForResult(this, DATA_PROTECTION)
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
        if (isFinishing) CpcConnectApp.from(this).clearPresenter()
    }

    private companion object {
        const val TERMS_OF_USE = 1
        const val DATA_PROTECTION = 2
    }
}
