/*
 * Shows version and identity details: the dongle and ECU software versions and the CCU id from the
 * injected connection, plus the app version text. It also decides whether the links inside the
 * system text can be followed.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.os.Bundle
import android.text.method.LinkMovementMethod

import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.DownloadSource
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.SystemInformationActivityBinding
import com.solraria.android.conticonnectdriver.connection.CpcConnection
import com.solraria.android.conticonnectdriver.ui.BaseActivity

import javax.inject.Inject

class SystemInformationActivity : BaseActivity() {
    private lateinit var binding: SystemInformationActivityBinding

    @Inject
    lateinit var rxContiPressureCheck: CpcConnection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SystemInformationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.settings_system_information_title)
        // Injection must come before populateInfo, which reads the lateinit connection.
        CpcConnectApp.from(this).component.injectSystemInformationActivity(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        populateInfo()
    }

    private fun populateInfo() {
        binding.run {
            // Each value is read once on creation, so the values are not refreshed while the
            // screen is open.
            dongleValue.text = rxContiPressureCheck.getDongleSoftwareVersion()
            // The app version shown is a fixed string, not read from the package at run time.
            appValue.text = "1.2.0-playStore (0)"
            ccuIdValue.text = rxContiPressureCheck.ccuId
            ccuVersionValue.text = rxContiPressureCheck.getEcuSoftwareVersion()
            // Compares the literal "playStore" with the NORSALIN value. When they match, links
            // keep the body colour and are not clickable; otherwise taps follow them.
            if ("playStore" == DownloadSource.NORSALIN.value) {
                cpcSystem.setLinkTextColor(cpcSystem.currentTextColor)
            } else {
                // LinkMovementMethod makes links in the text respond to taps.
                cpcSystem.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
