package com.solraria.android.conticonnectdriver.ui.dongleselection

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.DongleSelectionItemBinding
import java.util.ArrayList

/**
 * Adapter which manages dongle list.
 */
class DongleSelectionAdapter(private val listener: OnDongleSelectedListener) :

    RecyclerView.Adapter<DongleSelectionAdapter.DongleViewHolder>() {

    /**
     * Callback interface notified about user selection.
     */
    interface OnDongleSelectedListener {
        /**
         * Callback executed when user made a choice.
         *
         * @param selectedMacAddress MAC address of the selected device.
         */
        fun onDongleSelected(selectedMacAddress: String)
    }

    /**
     * Class which holds a reference to the view and updates that view to match its associated data.
     */
    inner class DongleViewHolder(binding: DongleSelectionItemBinding) :
            RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /** UI label which will display name. */
        val nameView: TextView

        /** UI label which will display MAC address. */
        val addressView: TextView

        /** Selection state indicator. */
        val selectionDot: View

        init {
            nameView = binding.dongleName
            addressView = binding.dongleAddress
            selectionDot = binding.dongleSelectionDot

            binding.root.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition indexes devices, so devices must still match what is
            // displayed.
            val dongle = devices.get(adapterPosition)

            // Tapping the selected row clears the selection to an empty string; tapping any other
            // row selects it. At most one address is selected.
            selectedAddress = if (selectedAddress == dongle.address) "" else dongle.address
            listener.onDongleSelected(selectedAddress)
            // A full refresh also un-highlights the previously selected row, whose position is not
            // tracked.
            notifyDataSetChanged()
        }
    }

    /**
     * List of elements which will be managed by this adapter.
     */
    var devices: List<BluetoothDevice> = ArrayList<BluetoothDevice>()
        set(value) {
            // Any replacement redraws every row; no item-level change events are sent.
            field = value
            notifyDataSetChanged()
        }

    var selectedAddress: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Retrieve total number of elements.
     */
    override fun getItemCount() : Int{
        return devices.size
    }

    /**
     * Specifies which view will be created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DongleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DongleSelectionItemBinding.inflate(inflater, parent, false)

        return DongleViewHolder(binding)
    }

    /**
     * Configure selection and fill the new view with data.
     */
    override fun onBindViewHolder(holder: DongleViewHolder, position: Int) {
        val dongle = devices.get(position)
        // Selection is matched by address rather than position, so it survives a new devices list
        // that contains the same address.
        val isSelected = selectedAddress == dongle.address

        holder.setItemSelected(isSelected)
        holder.nameView.text = dongle.name
        holder.addressView.text = dongle.address
    }

    /**
     * Updates (highlights) item if it is selected.
     *
     * @param selected flag which denotes if item is selected.
     */
    private fun DongleViewHolder.setItemSelected(selected: Boolean) {
        if (selected) {
            this.applyItemStyle(View.VISIBLE, R.style.AppTheme_DongleSelection_ItemSelected)
        } else {
            this.applyItemStyle(View.INVISIBLE, R.style.AppTheme_DongleSelection_Item)
        }
    }

    /**
     * Apply style depending if it is selected or not.
     *
     * @param visibility visibility of the selection dot.
     * @param styleResId identifier of the style.
     */
    private fun DongleViewHolder.applyItemStyle(visibility: Int, @StyleRes styleResId: Int) {
        // Both labels are restyled together, so the name and the address always share the selected
        // or unselected look.
        this.selectionDot.setVisibility(visibility)
        TextViewCompat.setTextAppearance(this.nameView, styleResId)
        TextViewCompat.setTextAppearance(this.addressView, styleResId)
    }

}
