package com.solraria.android.conticonnectdriver.ui.dongleselection

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.DongleSelectionBinding
import androidx.transition.TransitionManager
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.functions.Predicate
import io.reactivex.Observable
import androidx.transition.AutoTransition
import javax.inject.Inject

/**
 * Class which manages dongle selection dialog.
 */
class DongleSelectionDialogFragment : DialogFragment() {

    /**
     * Enum which represent possible user interactions.
     */
    enum class SelectionResult {
        /**
         * SELECTION_CHANGED is reported only when the confirmed address differs from the stored
         * one. Confirming with no change, including empty versus empty, gives
         * SELECTION_NOT_CHANGED.
         */
        CANCELED_SELECTION, SELECTION_CHANGED, SELECTION_NOT_CHANGED;
    }

    /**
     * Callback interface notified about user selection.
     */
    interface SelectionListener {
        /**
         * Callback executed when the user made choice.
         *
         * @param result user's choice.
         */
        fun onSelectionResult(result: SelectionResult)
    }

    /**
     * Accepts only devices whose address starts with the dongle address prefix.
     */
    private object DongleAddressFilter : Predicate<BluetoothDevice> {
        override fun test(dev: BluetoothDevice): Boolean {
            // The prefix match is case-sensitive. Bonded devices whose address does not begin with
            // this exact text never reach the list.
            return dev.address.startsWith("00:03:19")
        }
    }

    /**
     * Bluetooth adapter used to communicate with bonded devices.
     */
    @JvmField
    @Inject
    var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Container used to store selection from the user.
     */
    @JvmField
    @Inject
    var selectedAddressStore: Preference<String>? = null

    /**
     * This is assigned in onCreateView, and the click handlers, the receiver and the layout
     * listener all read it, so none of them may run before inflation.
     */
    private lateinit var binding: DongleSelectionBinding

    /**
     * The adapter's callback keeps selectedAddress in step with taps. An empty string arrives when
     * the user deselects the current item.
     */
    private var adapter = DongleSelectionAdapter(
        object : DongleSelectionAdapter.OnDongleSelectedListener {
            override fun onDongleSelected(selectedMacAddress: String) {
                selectedAddress = selectedMacAddress
            }
        })

    private var listener: SelectionListener? = null

    /**
     * An empty string means no dongle is chosen. It is also what readSavedAddress returns when
     * there is no store or no stored value.
     */
    private var selectedAddress = ""

    /**
     * Only a transition to BOND_BONDED reloads the list; other bond changes leave it as it is. Any
     * adapter state change re-runs the enabled check, which shows the error or reloads the list.
     */
    private val bondStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == intent.action) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)

                if (device!!.bondState == BluetoothDevice.BOND_BONDED ) {
                    loadBondedDevices()
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                ensureBluetoothEnabled()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host context implements SelectionListener. Otherwise
        // the button results are not delivered anywhere.
        if (context is SelectionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DongleSelectionBinding.inflate(inflater, container, false)

        // When context is null, the view is returned without injection. Both injected fields stay
        // null, so the later check shows the no-adapter message.
        val ctx = context ?: return binding.root

        CpcConnectApp.from(ctx)
                .component
                .injectDongleSelectionDialogFragment(this)

        // The saved address is read before the list is set up so that the stored dongle appears
        // preselected when devices load.
        selectedAddress = readSavedAddress()

        setupRecyclerView()
        setupClickListeners()
        registerBondReceiver()
        observeAdapterChanges()

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This shows the first list or error state once the view exists.
        ensureBluetoothEnabled()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only REQUEST_ENABLE_BT triggers a re-check; other request codes are ignored.
            REQUEST_ENABLE_BT -> ensureBluetoothEnabled()
        }
    }

    override fun onStop() {
        super.onStop()

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when registration was skipped with no context. Ignoring
            // it lets teardown continue.
            context?.unregisterReceiver(bondStateReceiver)
        } catch (ex: IllegalArgumentException) {
            // Ignore
        }
    }

    override fun onStart() {
        super.onStart()

        context ?: return

        // Resizing needs an Activity for its windowManager. With any other context the dialog
        // keeps its default size.
        if (context is Activity) {
            resizeDialog(context as Activity)
        }
    }

    /**
     * Registers BroadcastReceiver with filter to react on bond state and adapter state changes.
     */
    private fun registerBondReceiver() {
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        context?.registerReceiver(bondStateReceiver, filter)
    }

    /**
     * Resizes this dialog window to proper dimensions.
     *
     * @param activity parent activity.
     */
    private fun resizeDialog(activity: Activity) {
        val window = dialog?.window ?: return

        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val height = displayMetrics.heightPixels.toDouble()
        val width = displayMetrics.widthPixels.toDouble()

        val layoutParams = WindowManager.LayoutParams()

        layoutParams.copyFrom(window.attributes)
        // For example, a 1080x1920 display gives a 972x1536 dialog window.
        layoutParams.width = (width * 0.9).toInt()
        layoutParams.height = (height * 0.8).toInt()
        window.attributes = layoutParams
    }

    /**
     * Setup listener which will be notified about user actions.
     */
    private fun setupClickListeners() {
        binding.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onSelectionResult(SelectionResult.CANCELED_SELECTION)
                dismiss()
            }
        })
        binding.confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The comparison uses the store's value at click time, not the value read when the
                // dialog opened.
                if (selectedAddress != readSavedAddress()) {
                    selectedAddressStore?.set(selectedAddress)
                    listener?.onSelectionResult(SelectionResult.SELECTION_CHANGED)
                } else {
                    listener?.onSelectionResult(SelectionResult.SELECTION_NOT_CHANGED)
                }
                dismiss()
            }
        })
    }

    /**
     * Setup dongle list. Add adapter and divider.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        val list = binding.dongleSelectionList

        list.layoutManager = layoutManager
        list.addItemDecoration(DividerItemDecoration(list.context))
        list.adapter = adapter
        // This runs on every layout pass, so divider visibility follows changes in list length and
        // orientation.
        list.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateDividerVisibility()
            }
        })
    }

    /**
     * Listen on adapter changes and when there is no devices display error message.
     */
    private fun observeAdapterChanges() {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Zero items shows the error instead of the list. That includes the case where
                // bonded devices exist but none passes the address filter.
                if (adapter.itemCount == 0) {
                    showErrorMessage(R.string.bluetooth_no_devices)
                } else {
                    showDeviceList()
                }
            }
        })
    }

    /**
     * Loads bonded devices and set them to adapter.
     */
    private fun loadBondedDevices() {
        bluetoothAdapter?.let {
            val bondedDevices = it.bondedDevices

            // Assigning devices refreshes the whole list through the adapter's setter.
            adapter.devices = filterDongleDevices(bondedDevices)

            // The selection is re-applied after the list is replaced. A saved address not found
            // among the devices highlights no row.
            adapter.selectedAddress = selectedAddress
        }
    }

    /**
     * Filter out devices which are not dongles.
     */
    private fun filterDongleDevices(devices: Set<BluetoothDevice>): MutableList<BluetoothDevice> {
        val streamOfDevices = Observable.fromIterable(devices)

        return streamOfDevices.filter(DongleAddressFilter).toList().blockingGet()
    }

    /**
     * Shows an error when bluetooth is missing or disabled, otherwise loads bonded devices.
     */
    private fun ensureBluetoothEnabled() {
        when {
            // The null check must come first, because the next branch relies on it for the !! on
            // bluetoothAdapter.
            bluetoothAdapter == null -> showErrorMessage(R.string.bluetooth_no_adapter)
            bluetoothAdapter!!.isEnabled().not() -> showErrorMessage(R.string.bluetooth_disabled_error)
            else -> loadBondedDevices()
        }
    }

    private fun readSavedAddress(): String {
        return selectedAddressStore?.get() ?: ""
    }

    /**
     * In landscape, hides divider when the list is scrollable, otherwise shows it.
     */
    private fun updateDividerVisibility() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // When the content is taller than the list, so the list scrolls, the divider is
            // hidden; otherwise it is shown. In portrait the divider keeps whatever visibility it
            // has.
            if (binding.dongleSelectionList.computeVerticalScrollRange() > binding.dongleSelectionList.height)
                binding.dongleSelectionDialogDivider.visibility = View.INVISIBLE
            else
                binding.dongleSelectionDialogDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Will show error label.
     *
     * @param messageRes message to be displayed.
     */
    private fun showErrorMessage(@StringRes messageRes: Int) {
        beginDelayedTransition()
        binding.errorMessage.setText(messageRes)
        binding.errorMessage.visibility = View.VISIBLE
        binding.dongleSelectionList.visibility = View.INVISIBLE
    }

    /**
     * Will show device list.
     */
    private fun showDeviceList() {
        beginDelayedTransition()
        binding.errorMessage.visibility = View.INVISIBLE
        binding.dongleSelectionList.visibility = View.VISIBLE
    }

    private fun beginDelayedTransition() {
        val transition = AutoTransition()
        transition.setDuration(400)
        TransitionManager.beginDelayedTransition(binding.root, transition)
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Any dialog already under TAG is removed first, so only one instance is shown at a
            // time.
            val prevFragment = fragmentManager.findFragmentByTag(TAG)
            if (prevFragment != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.remove(prevFragment)
                fragmentTransaction.commit()
            }

            val fragment = DongleSelectionDialogFragment()
            fragment.show(fragmentManager, TAG)
        }

        /** Tag which will identify dongle selection dialog. */
        const private val TAG = "dongle_selection_fragment"

        /** Request code handled in onActivityResult. */
        const private val REQUEST_ENABLE_BT = 1
    }
}
