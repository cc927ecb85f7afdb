/*
 * Shows the live-data settings as a dialog: a live switch, a location switch, the stored OTP, an
 * auth status icon, the CCU id and the linked vehicle's details, all backed by injected
 * preferences. Turning the live switch on starts a chain: a root check, then an OTP dialog if the
 * session is not authenticated, then vehicle selection. Only the vehicle confirmation persists
 * live as enabled; cancel or error callbacks restore the switches from the preferences. The
 * clear-auth button logs out through Transport and wipes the OTP, vehicle data and both switches.
 * Switch listeners fire on programmatic changes too, so many helpers re-enter the listeners when
 * they set isChecked.
 */
package com.solraria.android.conticonnectdriver.ui.settings.account

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.BackendSettingsBinding
import com.solraria.android.conticonnectdriver.connection.CpcConnection
import com.solraria.android.conticonnectdriver.ui.settings.vehicleselection.VehicleInfo
import com.solraria.android.conticonnectdriver.ui.settings.vehicleselection.VehicleSelectionFragment
import app.net.Transport
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.AuthState
import com.f2prateek.rx.preferences2.Preference
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

class BackendSettingsFragment : DialogFragment() {

    /**
     * Stored OTP; an empty string counts as no OTP and hides the OTP group in updateOtpView.
     */
    @Inject
    lateinit var currentOtp: Preference<String>
    @Inject
    lateinit var rxContiPressureCheck: CpcConnection
    @Inject
    lateinit var liveEnabled: Preference<Boolean>
    @Inject
    lateinit var liveLocationEnabled: Preference<Boolean>
    /**
     * Time of the last data transmission in epoch milliseconds; -1 means none and hides the
     * timestamp row.
     */
    @Inject
    lateinit var dataTransmissionTimestamp: Preference<Long>
    @Inject
    lateinit var vehicleCustomerVehicleId: Preference<String>
    @Inject
    lateinit var vehicleLicensePlate: Preference<String>

    /**
     * Assigned in onCreateView, so every helper that touches a view must run after that point.
     */
    private lateinit var binding: BackendSettingsBinding

    companion object Launcher {

        /**
         * Tag used both to show the dialog and to find an earlier instance of it.
         */
        private const val TAG = "backend_settings_fragment"

        /**
         * Removes any instance already registered under TAG first, so repeated calls replace the
         * dialog instead of stacking copies.
         */
        fun show(fragmentManager: FragmentManager) {
            dismiss(fragmentManager)
            BackendSettingsFragment().show(fragmentManager, TAG)
        }

        private fun dismiss(fragmentManager: FragmentManager) {
            // Null when no dialog with this tag is registered, in which case nothing is removed.
            val dialog : Fragment? =
                    fragmentManager
                        .findFragmentByTag(TAG)
            dialog?.let {
                fragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commit()
            }
        }

    }


    ///////////////////////////////////////////////////////////////////////
    // life cycle
    ///////////////////////////////////////////////////////////////////////

    override fun onStart() {
        super.onStart()
        // Context is null while the fragment is detached; resizing is skipped then.
        val ctx = context ?: return
        // resizeDialog needs an Activity to reach its WindowManager for the screen size.
        if (ctx is Activity) {
            resizeDialog(ctx)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result = super.onCreateDialog(savedInstanceState)
        // Requested here, before the dialog gets its content, because window features cannot be
        // requested after that.
        result.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Switch states are loaded before the listeners are attached, so restoring them from
        // preferences does not trigger the OTP or permission flows.
        initSwitchStates()
        updateOtpView()
        setupSwitchListeners()
        showCcuId()
        updateLiveInfo()
        updateAuthIcon()
        setupClearAuthButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment returns the root view itself.
        binding = BackendSettingsBinding.inflate(inflater, container, false)
        // Injection happens here so the preferences are ready when onActivityCreated reads them.
        context?.let {
            CpcConnectApp.from(it)
                .component
                .injectBackendSettingsFragment(this)
        }
        return binding.root
    }

    ///////////////////////////////////////////////////////////////////////
    // handle switches
    ///////////////////////////////////////////////////////////////////////

    private fun requestLocationPermission() {
        val ctx = context

        if (ctx != null) {
            // When fine location is already granted, the GPS warning is shown if needed and the
            // location flag is stored as enabled.
            if (ContextCompat
                    .checkSelfPermission(
                        ctx,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkGpsEnabled()
                liveLocationEnabled.set(true)
            } else {
                // When the system advises a rationale, an explanation dialog is shown first, and
                // only its OK button triggers the permission request.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    AlertDialog.Builder(ctx).apply {
                        setCancelable(true)
                        setTitle(R.string.location_request_title)
                        setMessage(R.string.location_request_message)
                        setPositiveButton(android.R.string.ok) { _, _ ->
                            requestLocationAccess()
                        }
                    }.create().show()
                } else {
                    requestLocationAccess()
                }
            }
        }
    }

    private fun checkGpsEnabled() {
        val ctx = context
        // The safe cast yields null when there is no context.
        val locationManager = ctx?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Timber.d("Location (GPS) is deactivated")
            if (ctx != null) {
                val builder = AlertDialog.Builder(ctx)
                builder.apply {
                    setCancelable(true)
                    setTitle(R.string.gps_information_title)
                    setMessage(R.string.gps_information_message)
                    setPositiveButton(android.R.string.ok, DismissClickListener)
                }
                val dialog = builder.create()
                dialog.show()
            }
        }
    }

    private fun requestLocationAccess() {

        // From Android 10 on, background location is a separate permission, so it is requested
        // together with fine location. Request code 1 is matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ),
                1
            )
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        when (requestCode) {
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    checkGpsEnabled()
                    liveLocationEnabled.set(true)
                } else {
                    // Unchecking fires the location listener's else branch, which stores false in
                    // liveLocationEnabled.
                    binding.bsLocationValue.isChecked = false
                }
                return
            }

            else -> {
                // Ignore all other requests.
            }
        }
    }

    private fun isRootDetected() : Boolean {
        val ctx = context?.applicationContext
        // Reads the root flag held by the application object.
        val isRooted = (ctx as CpcConnectApp).isRooted
        if (isRooted) {
            val msg = getString(R.string.root_detected_message)
            showLiveError(msg)
        }
        return isRooted
    }

    private fun applyLiveSwitchState(state: Boolean) {
        // On a rooted device, showLiveError unchecks the switch. That re-enters this method with
        // false, which returns early again, so liveEnabled is never written.
        if (isRootDetected())
            return

        if (state) {
            // Keeps the dialog open while the OTP or vehicle dialogs are in progress;
            // saveLiveEnabled or initSwitchStates makes it cancelable again.
            isCancelable = false
            clearLiveError()
            // An authenticated session skips the OTP step and goes straight to vehicle selection.
            if (Transport.session == AuthState.AUTHENTICATED)
                showVehicleInfoDialog()
            else
                showOtpDialog()
        } else {
            // Turning live off is stored at once and hides the vehicle rows.
            saveLiveEnabled()
            updateLiveInfo()
        }
    }

    private fun saveLiveEnabled() {
        // Stores the switch's current state rather than a parameter, so callers must set the
        // switch first.
        liveEnabled.set(binding.bsLiveSwitchValue.isChecked)
        isCancelable = true
    }

    private fun syncLocationSwitch() {
        // Location depends on live data, so switching live off also turns location off.
        if (!binding.bsLiveSwitchValue.isChecked && binding.bsLocationValue.isChecked) {
            liveLocationEnabled.set(false)
            binding.bsLocationValue.isChecked = false
        }
    }

    /**
     * When called from a cancel or error callback, the listeners are already attached. Flipping
     * the live switch back to its stored false state fires applyLiveSwitchState(false), which
     * writes false again and refreshes the info rows.
     */
    private fun initSwitchStates() {
        val live = liveEnabled.get()
        binding.bsLiveSwitchValue.isChecked = live

        val loc = liveLocationEnabled.get()
        val ctx = context
        if (ctx != null) {
            val permission = ContextCompat
                .checkSelfPermission(
                    ctx,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )

            // The stored location flag is shown only while fine location is granted; otherwise the
            // switch and flag are both reset, so a revoked permission also clears the preference.
            when (permission) {
                PackageManager.PERMISSION_GRANTED -> {
                    binding.bsLocationValue.isChecked = loc
                }
                else -> {
                    binding.bsLocationValue.isChecked = false
                    liveLocationEnabled.set(false)
                }
            }
        }
        // Undoes the non-cancelable state left by an aborted live flow.
        isCancelable = true
    }

    ///////////////////////////////////////////////////////////////////////
    // live info display
    ///////////////////////////////////////////////////////////////////////

    private fun toMinutes(millis: Long): Int {
        // Integer division truncates, e.g. 119999 ms gives 119 s and then 1 minute.
        val seconds = millis / 1000
        return (seconds / 60).toInt()
    }

    private fun clearLiveError() {
        binding.bsLiveSwitchError.text = ""
        binding.bsLiveSwitchError.visibility = View.GONE
    }

    private fun showLiveError(msg: String) {
        // Acts only while the live switch is on, so the message is dropped otherwise. Unchecking
        // the switch fires its listener.
        if (binding.bsLiveSwitchValue.isChecked) {
            binding.bsLiveSwitchValue.isChecked = false
            binding.bsLiveSwitchError.text = msg
            binding.bsLiveSwitchError.visibility = View.VISIBLE
        }
    }

    private fun errorMessageOf(err: ApiError.UnknownError): String {
        // Falls back to the generic text when the server message is empty.
        return if (err.message.isNotEmpty()) err.message
        else getString(R.string.backend_settings_error_unknown)
    }

    private fun showConnectError(error: ApiError) {

        // The else branch covers every ApiError subtype not listed; a mute or sleep error reports
        // its duration in whole minutes.
        val message =
            when (error) {
                is ApiError.Offline -> getString(R.string.backend_settings_error_no_internet)
                is ApiError.HttpError -> getString(R.string.backend_settings_error_general_plus_code, error.code)
                is ApiError.Online -> getString(R.string.backend_settings_error_slow_internet)
                is ApiError.Disconnected -> getString(R.string.revoked_certificate_message)
                is ApiError.MuteOrSleepError ->
                    getString(R.string.backend_settings_error_mute_or_sleep, toMinutes(error.timeInMillis))
                is ApiError.UnknownError -> errorMessageOf(error)
                else -> getString(R.string.backend_settings_error_unknown)
            }

        showLiveError(message)
    }

    private fun clearLiveState() {
        // Vehicle data is reset only when live was on: the id and plate become empty and the
        // timestamp returns to the -1 sentinel.
        if (binding.bsLiveSwitchValue.isChecked) {
            binding.bsLiveSwitchValue.isChecked = false
            liveEnabled.set(false)
            vehicleCustomerVehicleId.set("")
            vehicleLicensePlate.set("")
            dataTransmissionTimestamp.set(-1)
        }
        if (binding.bsLocationValue.isChecked) {
            binding.bsLocationValue.isChecked = false
            liveLocationEnabled.set(false)
        }
    }

    private fun showCcuId() {
        // Shows the connection's CCU id as the live category heading.
        binding.categoryLive.text = rxContiPressureCheck.ccuId
    }

    private fun updateLiveInfo()  {
        val live = liveEnabled.get()
        when (live) {
            false -> {
                binding.liveCvidGroup.visibility = View.GONE
                binding.liveLpGroup.visibility = View.GONE
                binding.liveDtGroup.visibility = View.GONE
            }
            true -> {
                val vid = vehicleCustomerVehicleId.get()
                // Each row is hidden when its stored value is empty, so a partly filled vehicle
                // shows only the known fields.
                binding.liveCvidGroup.visibility = if (vid.isEmpty()) View.GONE else View.VISIBLE
                binding.liveCvidLabel.text = vid

                val lp = vehicleLicensePlate.get()
                binding.liveLpGroup.visibility = if (lp.isEmpty()) View.GONE else View.VISIBLE
                binding.liveLpLabel.text = lp

                val timestamp = dataTransmissionTimestamp.get()
                binding.liveDtGroup.visibility = if (timestamp == -1L) View.GONE else View.VISIBLE
                // Formats the timestamp with a short date, a medium time and the default locale.
                val dateText = DateFormat.getDateTimeInstance(
                    DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault())
                    .format(Date(timestamp))
                binding.liveDtLabel.text = dateText
            }
        }
    }


    private fun setupSwitchListeners() {
        // Runs for every change, including programmatic ones from initSwitchStates, clearLiveState
        // and showLiveError.
        binding.bsLiveSwitchValue.setOnCheckedChangeListener {
                _, state ->
            applyLiveSwitchState(state)
            syncLocationSwitch()
        }

        binding.bsLocationValue.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // make sure live data is enabled first
                if (binding.bsLiveSwitchValue.isChecked) {
                    requestLocationPermission()
                } else {
                    // Refuses location without live data; unchecking re-enters this listener,
                    // whose else branch stores false.
                    binding.bsLocationValue.isChecked = false
                    Toast.makeText(
                        buttonView.context,
                        R.string.location_needs_live,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                liveLocationEnabled.set(false)
            }
        }
    }


    /////////////////////////////////////////////////////////////////
    // handle clear auth
    /////////////////////////////////////////////////////////////////

    private fun setupClearAuthButton() {
        binding.clearAuthIcon.setOnClickListener {
            val ctx = it.context
            val builder = AlertDialog.Builder(ctx)
            builder.apply {
                setTitle(R.string.backend_settings_clear_auth_title)
                setMessage(R.string.backend_settings_clear_auth_message)
                setPositiveButton(android.R.string.yes) {dialog, _ ->
                    if (Transport.isReady) {
                        Transport.logout()
                        onClearAuthSucceeded(ctx)
                    } else
                        Toast
                            .makeText(
                                ctx,
                                R.string.backend_settings_clear_auth_error,
                                Toast.LENGTH_LONG
                            )
                            .show()
                    dialog.dismiss()
                }
                setNegativeButton(android.R.string.no, DismissClickListener)
            }
            val dialog = builder.create()
            // Applied before show, since window features must be requested before the content is
            // set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.show()
        }
    }

    private fun onClearAuthSucceeded(ctx: Context) {
        // The OTP is cleared first; clearLiveState then unchecks the switches, firing their
        // listeners. The error text is hidden and the icon is refreshed for the logged-out
        // session.
        clearOtp()
        clearLiveState()
        clearLiveError()
        updateAuthIcon()

        Toast
            .makeText(
                ctx,
                R.string.backend_settings_clear_auth_success,
                Toast.LENGTH_SHORT
            )
            .show()
    }

    private fun updateAuthIcon() {
        // A null session leaves the current icon unchanged.
        when (Transport.session) {
            AuthState.NOT_STARTED -> binding.statusIcon.setImageResource(R.drawable.ic_auth_not_started)
            AuthState.NOT_AUTHENTICATED -> binding.statusIcon.setImageResource(R.drawable.ic_auth_error)
            AuthState.AUTHENTICATED -> binding.statusIcon.setImageResource(R.drawable.ic_auth_success)
            null -> {}
        }
    }

    private fun clearOtp() {
        currentOtp.set("")
        updateOtpView()
    }

    private fun setOtp(otp: String) {
        currentOtp.set(otp)
        updateOtpView()
    }

    private fun updateOtpView() {
        binding.otpLabel.text = currentOtp.get()
        // An empty OTP hides the whole group rather than showing a blank label.
        if (currentOtp.get() == "")
            binding.otpGroup.visibility = View.GONE
        else
            binding.otpGroup.visibility = View.VISIBLE
    }

    ///////////////////////////////////////////////////////////////////////
    // handle otp dialog
    ///////////////////////////////////////////////////////////////////////

    private fun showOtpDialog() {
        val fm = fragmentManager
        if (fm != null) {

            val listener = object : OtpInputDialogFragment.OtpInputListener {
                // After a successful OTP, the new value is shown, the icon is refreshed, and the
                // flow continues to vehicle selection.
                override fun onSubmit(otp: String) {
                    setOtp(otp)
                    updateAuthIcon()
                    showVehicleInfoDialog()
                }

                override fun onCancel() {
                    // liveEnabled was never set to true, so restoring from preferences turns the
                    // live switch back off.
                    initSwitchStates()
                }

                override fun onError(error: ApiError) {
                    // The callback can arrive after this fragment is removed, when views and
                    // resources are no longer usable.
                    if (!isAdded) return
                    showConnectError(error)
                    updateAuthIcon()
                    initSwitchStates()
                }
            }

            OtpInputDialogFragment.show(fm, listener)
        }
    }

    private fun showVehicleInfoDialog() {

        val fm = fragmentManager
        if (fm != null) {

            val listener = object : VehicleSelectionFragment.VehicleSelectionListener {
                override fun onConfirmed(vehicleInfo: VehicleInfo) {
                    // Stores live as enabled and makes the dialog cancelable again. Checking the
                    // location switch then fires its listener, which starts the permission
                    // request.
                    saveLiveEnabled()
                    vehicleCustomerVehicleId.set(vehicleInfo.customerVehicleId)
                    vehicleLicensePlate.set(vehicleInfo.licencePlateNumber)
                    updateLiveInfo()
                    binding.bsLocationValue.isChecked = true
                }

                override fun onCancelled() {
                    initSwitchStates()
                }

                override fun onError(error: ApiError) {
                    if (!isAdded) return
                    showConnectError(error)
                    initSwitchStates()
                }
            }
            // The CCU id is passed so the selection dialog can list vehicles for this unit.
            val ccuId = rxContiPressureCheck.ccuId
            VehicleSelectionFragment.show(fm, ccuId, listener)
        }
    }

    ////////////////////
    // utils
    ////////////////////

    // sizes the dialog window to 90% of the screen in both directions
    private fun resizeDialog(ctx: Activity) {
        // The dialog or its window may be missing, in which case no size is applied.
        val dialog = this.dialog
        if (dialog != null) {
            val window : Window? = dialog.window
            if (window != null) {
                val dm = DisplayMetrics()
                val windowMgr = ctx.windowManager
                windowMgr.defaultDisplay.getMetrics(dm)
                val h = dm.heightPixels.toDouble()
                val w = dm.widthPixels.toDouble()
                val p = WindowManager.LayoutParams()
                // Copies the current attributes so only width and height change. For example, a
                // 1080×2340 screen gives 972×2106.
                p.copyFrom(window.attributes)
                p.width = (w * 0.9).toInt()
                p.height = (h * 0.9).toInt()
                window.attributes = p
            }
        }
    }

    /**
     * Stateless listener shared by several dialogs; it only closes the dialog that was clicked.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, whichButton: Int) {
            dialog.dismiss()
        }
    }

}
