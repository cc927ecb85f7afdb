/*
 * Lists vehicles for single selection with text filtering in a RecyclerView. The full list lives
 * in allVehicles, and the filter narrows the displayed vehicles list by a case-insensitive
 * substring match on customer id or licence plate. Row positions always index the displayed list.
 * A click toggles selectedVehicle, passes it to onItemClickListener, restyles every row and hides
 * the soft keyboard. setVehicles supplies the data and resets both lists to the same instance.
 */
package com.solraria.android.conticonnectdriver.ui.settings.vehicleselection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.VehicleItemBinding
import java.util.Locale

class VehicleAdapter : RecyclerView.Adapter<VehicleAdapter.ViewHolder>(), Filterable {

    inner class ViewHolder(binding: VehicleItemBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        val selectionDot: View = binding.selectionDot
        val vehicleIdView: TextView = binding.vehicleId
        val licencePlateView: TextView = binding.licensePlateNumber
        val divider: View = binding.itemDivider

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition indexes the filtered list. Clicking the already selected vehicle
            // clears the selection to null.
            val selectedItem = vehicles[adapterPosition]
            this@VehicleAdapter.selectedVehicle = if (selectedItem == selectedVehicle) null else selectedItem
            onItemClickListener?.invoke(selectedVehicle)
            // A full refresh is needed because the previously selected row must lose its highlight
            // too.
            notifyDataSetChanged()

            v?.let {
                val inputMethodManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * vehicles is what is displayed. allVehicles is the unfiltered source every filter pass starts
     * from.
     */
    private var vehicles = mutableListOf<VehicleInfo>()
    private var allVehicles = mutableListOf<VehicleInfo>()

    private var filter: Filter? = null

    /**
     * Compared with data class equality, so an equal copy counts as selected. The selection is
     * kept even while the vehicle is filtered out.
     */
    var selectedVehicle: VehicleInfo? = null
        private set

    var onItemClickListener: ((VehicleInfo?) -> Unit)? = null

    private fun createFilter() : Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val locale = Locale.getDefault()
                // With the default locale, a constraint of "AB" becomes "ab" and matches a plate
                // such as "xab-12".
                val pattern = constraint.toString().lowercase(locale)

                // An empty pattern returns allVehicles itself, not a copy.
                val vehicles = if (pattern.isEmpty()) {
                    allVehicles
                } else {
                    allVehicles.filter {
                        it.customerVehicleId.lowercase(locale).contains(pattern)
                                || it.licencePlateNumber.lowercase(locale).contains(pattern)
                    } as MutableList<VehicleInfo>
                }

                val filterResults = FilterResults()
                filterResults.values = vehicles
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Filter runs performFiltering off the main thread and this method on it, so the
                // list swap and refresh happen on the UI thread.
                vehicles = results?.values as MutableList<VehicleInfo>
                notifyDataSetChanged()
            }
        }
    }

    private fun applyItemStyle(holder: ViewHolder, visibility: Int, style: Int) {
        holder.selectionDot.visibility = visibility

        TextViewCompat.setTextAppearance(holder.vehicleIdView, style)
        TextViewCompat.setTextAppearance(holder.licencePlateView, style)
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space, so selected and unselected rows stay
     * aligned.
     */
    private fun setItemSelected(holder: ViewHolder, selected: Boolean) {
        applyItemStyle(
            holder,
            if (selected) View.VISIBLE else View.INVISIBLE,
            if (selected) R.style.AppTheme_DongleSelection_ItemSelected else R.style.AppTheme_DongleSelection_Item
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = vehicles[position]
        val selected = item == selectedVehicle

        setItemSelected(viewHolder, selected)

        viewHolder.vehicleIdView.text = item.customerVehicleId
        viewHolder.licencePlateView.text = item.licencePlateNumber
        // For three rows, only position 2 hides its divider.
        viewHolder.divider.visibility = if (position == vehicles.size-1) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding = VehicleItemBinding.inflate(inflater, viewGroup, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    override fun getFilter(): Filter {
        // The filter is created once, on first request, and reused.
        return filter ?: createFilter().also { filter = it }
    }

    /**
     * The selection is not cleared here, so it survives a data reload if an equal vehicle is
     * present.
     */
    fun setVehicles(vehicles: MutableList<VehicleInfo>) {
        allVehicles = vehicles
        this.vehicles = vehicles
        notifyDataSetChanged()
    }
}
