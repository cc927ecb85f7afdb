/*
 * Shows the settings screen from an XML preference resource and sends taps on its entries to
 * screens, dialogs or actions by preference key. onCreatePreferences injects the connection object
 * and removes the crash reporting entry for some download sources. It also attaches this fragment
 * as the click listener of each keyed entry and registers it for shared preference changes, which
 * onDestroy undoes. Device removal goes through the injected connection and one or two dialogs. A
 * change to the crash reporting setting restarts the whole process.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.DownloadSource
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.connection.CpcConnection
import com.solraria.android.conticonnectdriver.dataprotection.DataProtectionHelper
import com.solraria.android.conticonnectdriver.debugreport.ReportDialogFragment
import com.solraria.android.conticonnectdriver.imprint.ImprintLauncher
import com.solraria.android.conticonnectdriver.termsofuse.TermsOfUseHelper
import com.solraria.android.conticonnectdriver.ui.dongleselection.DongleSelectionDialogFragment
import com.solraria.android.conticonnectdriver.ui.settings.account.BackendSettingsFragment
import com.jakewharton.processphoenix.ProcessPhoenix
import javax.inject.Inject

class SettingsFragment :
        PreferenceFragmentCompat(),
        Preference.OnPreferenceClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Filled by the injection call in onCreatePreferences, and read by the device removal
     * handlers, so it must not be used before that call.
     */
    @Inject
    lateinit var rxContiPressureCheck: CpcConnection

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference, rootKey)

        CpcConnectApp.from(activity).component.injectSettingsFragment(this)

        hideCrashReportingForStores()

        // A key missing from the resource gives null and is skipped, so that entry gets no handler
        // here.
        findPreference("SYSTEM_INFO_KEY")?.onPreferenceClickListener = this
        findPreference("TOS_KEY")?.onPreferenceClickListener = this
        findPreference("PRIVACY_KEY")?.onPreferenceClickListener = this
        findPreference("IMPRINT_KEY")?.onPreferenceClickListener = this
        findPreference("OPEN_SOURCE_LICENSES_KEY")?.onPreferenceClickListener = this
        findPreference("SELECT_DONGLE")?.onPreferenceClickListener = this
        findPreference("REMOVE_DEVICES")?.onPreferenceClickListener = this
        findPreference("DEBUG_REPORT_KEY")?.onPreferenceClickListener = this
        findPreference("SHUTDOWN_KEY")?.onPreferenceClickListener = this
        findPreference("BACKEND_SETTINGS")?.onPreferenceClickListener = this

        // Paired with the unregister call in onDestroy, so the fragment stops getting changes once
        // it is destroyed.
        PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        // Does nothing when the fragment has no activity; inside the block, this is the host
        // activity, which the handlers receive.
        activity?.run {
            val fragmentManager = supportFragmentManager
            val key: String? = preference?.key
            if (key != null) {
                when (key) {
                    "SYSTEM_INFO_KEY" -> openSystemInformation(this)
                    "OPEN_SOURCE_LICENSES_KEY" -> openOpenSourceLicenses(this)
                    "IMPRINT_KEY" -> ImprintLauncher.open(this)
                    "TOS_KEY" -> TermsOfUseHelper.openTermsOfUse(this)
                    "PRIVACY_KEY" -> DataProtectionHelper.start(this)
                    "SELECT_DONGLE" -> DongleSelectionDialogFragment.show(fragmentManager)
                    "REMOVE_DEVICES" -> removeDevicesIfConnected(this)
                    "DEBUG_REPORT_KEY" -> ReportDialogFragment.newInstance().show(fragmentManager, "ReportDialogFragment")
                    "SHUTDOWN_KEY" -> sendStopServiceBroadcast(this)
                    "BACKEND_SETTINGS" -> BackendSettingsFragment.show(fragmentManager)
                }
            }
        }
        // Returns false in every case, so the click is reported as not consumed even when a
        // handler ran.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreatePreferences.
        PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the crash reporting switch reacts; changes to other keys on this screen are
        // ignored.
        if (key == "ANONYMOUS_CRASH_REPORTING_KEY") {
            activity?.run {
                Toast.makeText(this, R.string.restarting, Toast.LENGTH_SHORT).show()
                // Waits 1000 ms so the toast is shown before ProcessPhoenix kills and relaunches
                // the app process.
                Handler().postDelayed({ ProcessPhoenix.triggerRebirth(this) }, 1000)
            }
        }
    }

    private fun sendStopServiceBroadcast(activity: FragmentActivity) {
        // Sends a broadcast that carries only this action and no extras.
        activity.sendBroadcast(Intent("CcdService.ACTION_STOP_SERVICE"))
    }

    private fun hideCrashReportingForStores() {
        // Download source this build was made for
        val playStore = "playStore"
        // The crash reporting entry is removed only when the fixed source string equals the
        // TRIMBLE or NORSALIN value.
        if (playStore == DownloadSource.TRIMBLE.value || playStore == DownloadSource.NORSALIN.value) {
            // If the category is absent, nothing is removed.
            val preference = findPreference("ABOUT_CATEGORY_KEY") as PreferenceCategory?
            preference?.removePreference(findPreference("ANONYMOUS_CRASH_REPORTING_KEY"))
        }
    }

    private fun openOpenSourceLicenses(activity: FragmentActivity) {
        val licensesIntent = Intent(activity, OpenSourceLicenseActivity::class.java)
        activity.startActivity(licensesIntent)
    }

    private fun openSystemInformation(activity: FragmentActivity) {
        val systemInfoIntent = Intent(activity, SystemInformationActivity::class.java)
        activity.startActivity(systemInfoIntent)
    }

    private fun removeDevicesIfConnected(activity: FragmentActivity) {
        // Removal needs a ready connection; otherwise the user gets only a long toast and no
        // dialog opens.
        if (rxContiPressureCheck.isReady) {
            showDeviceRemovalDialog()
        } else {
            Toast.makeText(activity, R.string.connection_necessary, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Has three buttons. The positive one removes devices at once with false. The neutral one
     * opens a second confirmation that removes them with true. Cancel just closes the dialog.
     */
    private fun showDeviceRemovalDialog() {
        activity?.run {
            AlertDialog.Builder(this).apply {
                setTitle(R.string.device_removal_title)
                setMessage(R.string.device_removal_option_description)
                setPositiveButton(R.string.device_removal_option_exclude) { dialog, _ ->
                    rxContiPressureCheck.removeDevices(false)
                    dialog.dismiss()
                    // Closes the host activity after removal, which leaves the settings screen.
                    finish()
                }
                // This dialog closes on the button click, and the confirmation then opens as a
                // separate dialog.
                setNeutralButton(R.string.device_removal_option_include) { _, _ -> showRemovePairingConfirmation() }
                setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            }.create().show()
        }
    }

    private fun showRemovePairingConfirmation() {
        activity?.run {
            AlertDialog.Builder(this).apply {
                // Back presses and outside taps cannot close it, so OK, which removes devices with
                // true, is the only way out.
                setCancelable(false)
                setMessage(R.string.device_removal_remove_pairing_hint)
                setPositiveButton(android.R.string.ok) { dialog, _ ->
                    rxContiPressureCheck.removeDevices(true)
                    dialog.dismiss()
                    finish()
                }
            }.create().show()
        }
    }
}
