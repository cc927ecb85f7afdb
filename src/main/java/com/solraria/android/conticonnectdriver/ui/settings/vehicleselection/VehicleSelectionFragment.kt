/*
 * Shows a non-cancelable dialog that loads the vehicles known for one ccu id, lets the user filter
 * and pick one, and commits the choice through a bound CcdService. show() passes the ccu id in the
 * arguments, onCreate binds the service, and onCreateView wires the list, search and buttons
 * before starting the load. The result goes to handleVehicles or handleError, and a confirmed pick
 * goes through the service's updateVehicle. Each outcome reports to the optional listener and
 * dismisses the dialog. Confirming needs the service, which is null until the connection callback
 * sets it.
 */
package com.solraria.android.conticonnectdriver.ui.settings.vehicleselection

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.VehicleSelectionBinding
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService
import app.net.Transport
import app.vehicle.telemetry.ApiError
import app.vehicle.telemetry.VehicleInfo as Vehicle
import timber.log.Timber

/**
 * The listener comes only through the constructor. When it is null the dialog still works but
 * reports nothing.
 */
class VehicleSelectionFragment(private val vehicleSelectionListener: VehicleSelectionListener? = null) : DialogFragment() {

    /**
     * Each path through the dialog ends by calling exactly one of these and then dismissing.
     */
    interface VehicleSelectionListener {
        fun onConfirmed(vehicle: VehicleInfo)
        fun onCancelled()
        fun onError(error: ApiError)
    }

    companion object Launcher {

        private const val FRAGMENT_TAG = "vehicle_selection_fragment"
        private const val ARGS_CCU_ID = "ccu_id"

        /**
         * Any dialog still attached under the same tag is removed first. The new one is marked
         * non-cancelable, so back presses and outside taps do not close it and only the buttons or
         * load results can.
         */
        fun show(fragmentManager: FragmentManager, ccuId: String, vehicleSelectionListener: VehicleSelectionListener) {
            // Replace a selection dialog that is still attached
            val oldFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
            if (oldFragment != null) {
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(oldFragment)
                transaction.commit()
            }

            val fragment = VehicleSelectionFragment(vehicleSelectionListener)
            val args = Bundle()
            args.putString(ARGS_CCU_ID, ccuId)
            fragment.arguments = args
            fragment.isCancelable = false
            fragment.show(fragmentManager, FRAGMENT_TAG)
        }
    }

    private lateinit var binding: VehicleSelectionBinding
    private lateinit var adapter: VehicleAdapter
    /**
     * Null until onServiceConnected runs. Both confirmVehicle and the single-vehicle shortcut need
     * it.
     */
    private var service: CcdService.CcdServiceBinder? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            Timber.d("Connected to Service")
            // The cast assumes the binder returned by CcdService is a CcdServiceBinder; any other
            // binder throws here.
            service = binder as CcdService.CcdServiceBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Timber.d("Disconnected from Service")
            service = null
        }
    }

    /**
     * Stays empty unless the arguments carry the key, and loadVehicles sends whatever value it
     * holds.
     */
    private var ccuId = ""

    private fun readCcuId() {
        if (arguments != null && arguments!!.containsKey(ARGS_CCU_ID)) {
            // The !! throws if the key is present but was stored with a null value.
            ccuId = arguments!!.getString(ARGS_CCU_ID)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = VehicleSelectionBinding.inflate(inflater, container, false)

        // Must come before loadVehicles at the end of this method, because the load reads ccuId.
        readCcuId()

        adapter = VehicleAdapter()
        // The adapter passes the clicked vehicle, or null when nothing is selected, and the
        // confirm button's state follows it.
        adapter.onItemClickListener = { vehicle: VehicleInfo? -> updateConfirmButton(vehicle) }
        binding.vehicleSelectionList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.vehicleSelectionList.adapter = adapter

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Each edit filters again using the whole current text. If getFilter returns null,
                // the edit is ignored.
                adapter.getFilter()?.filter(editable.toString())
            }
        })

        binding.cancelButton.setOnClickListener {
            vehicleSelectionListener?.onCancelled()
            dismiss()
        }

        binding.vehicleSelectionConfirm.setOnClickListener { confirmSelection() }
        loadVehicles()
        return binding.root
    }

    private fun updateConfirmButton(vehicle: VehicleInfo?) {
        binding.vehicleSelectionConfirm.isEnabled = vehicle != null
        if (vehicle == null) {
            TextViewCompat.setTextAppearance(binding.vehicleSelectionConfirm, R.style.AppTheme_DongleSelection_Button_Disabled)
        } else {
            TextViewCompat.setTextAppearance(binding.vehicleSelectionConfirm, R.style.AppTheme_DongleSelection_Button)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bindService call in onCreate, so the binding lasts for the fragment's
        // whole life.
        context?.unbindService(serviceConnection)
    }

    override fun onStart() {
        super.onStart()
        (context as? Activity)?.let {
            // Resizing happens in onStart because the dialog's window exists by then.
            resizeDialog(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.bindService(Intent(context, CcdService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun loadVehicles() {
        setLoading(true)
        // Both callbacks check isAdded, so a result that arrives after dismissal neither touches
        // the binding nor calls dismiss again.
        Transport.loadHistory(ccuId, { if (isAdded) handleVehicles(it) }, { if (isAdded) handleError(it) })
    }

    /**
     * There are three cases. An empty list is reported as an error. A single configured vehicle
     * with the service bound is confirmed without showing the list. Anything else fills the list.
     * For example, one configured vehicle that arrives before the service binds still falls
     * through to the list.
     */
    private fun handleVehicles(vehicles: List<Vehicle>) {
        if (vehicles.isEmpty()) {
            val message = getString(R.string.backend_settings_error_no_vehicles)
            vehicleSelectionListener?.onError(ApiError.UnknownError(message))
            dismiss()
        } else if (vehicles.size == 1 && vehicles[0].ccuConfigured && service != null) {
            // A single configured vehicle is selected without asking (once the service is bound)
            val vehicle = vehicles[0]
            // Dismissal follows at once, before updateVehicle answers. The isAdded checks in
            // confirmVehicle then keep the later dismiss from running twice, while the listener is
            // still notified.
            confirmVehicle(VehicleInfo(vehicle.cvid, vehicle.lpn, vehicle.vehicleId))
            dismiss()
        } else {
            val vehicleInfos = ArrayList<VehicleInfo>()
            for (vehicle in vehicles) {
                // The telemetry records (imported as Vehicle) are reduced to VehicleInfo rows
                // holding cvid, lpn and vehicleId.
                vehicleInfos.add(VehicleInfo(vehicle.cvid, vehicle.lpn, vehicle.vehicleId))
            }
            adapter.setVehicles(vehicleInfos)
            setLoading(false)
        }
    }

    private fun handleError(error: ApiError) {
        this.vehicleSelectionListener?.onError(error)
        dismiss()
    }

    /**
     * Loading hides every control, including cancel, and shows only the spinner, so nothing can be
     * clicked until the load or confirmation finishes.
     */
    private fun setLoading(isLoading: Boolean) {
        binding.cancelButton.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.vehicleSelectionConfirm.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.divider.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.label.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.vehicleSelectionList.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.message.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.searchIcon.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.searchInput.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.title.visibility = if (isLoading) View.GONE else View.VISIBLE

        binding.loading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    // Sizes the dialog to 90% of the screen width and 80% of its height
    private fun resizeDialog(activity: Activity) {
        dialog?.window?.let { window ->
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val height = displayMetrics.heightPixels.toDouble()
            val width = displayMetrics.widthPixels.toDouble()
            val params = WindowManager.LayoutParams()
            params.copyFrom(window.attributes)
            // For example, a 1080 × 1920 display gives a 972 × 1536 dialog, truncated toward zero.
            params.width = (width * 0.9).toInt()
            params.height = (height * 0.8).toInt()
            window.attributes = params
        }
    }

    private fun confirmSelection() {
        // This is null when no row is selected. In that case the click does nothing and the dialog
        // stays open, as it does while the service is not bound.
        val vehicle = adapter.selectedVehicle
        if (vehicle != null && service != null) {
            // The spinner stays up until updateVehicle answers. Both of its callbacks dismiss the
            // dialog, so loading is never turned off again.
            setLoading(true)
            confirmVehicle(vehicle)
        }
    }

    /**
     * Does nothing if the service has dropped to null. Otherwise the listener hears success or
     * error, and dismiss runs only if the fragment is still attached.
     */
    private fun confirmVehicle(vehicle: VehicleInfo) {
        service?.updateVehicle(ccuId, vehicle.vehicleId, {
            vehicleSelectionListener?.onConfirmed(vehicle)
            if (isAdded) dismiss()
        }, {
            vehicleSelectionListener?.onError(it)
            if (isAdded) dismiss()
        })
    }
}
