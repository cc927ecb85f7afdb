/*
 * Backs a RecyclerView list of open-source licenses. Callers feed entries through addLicense,
 * which skips duplicates and redraws the whole list. Each row inflates an item binding, and
 * onBindViewHolder fills its title and text views from the license at that position.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solraria.android.conticonnectdriver.alert.OpenSourceLicense
import com.solraria.android.conticonnectdriver.binding.OpenSourceLicenseItemBinding

class LicenseAdapter : RecyclerView.Adapter<LicenseAdapter.LicenseViewHolder>() {

    /**
     * Insertion order is display order, because the positions in onBindViewHolder index straight
     * into this list.
     */
    private val licenses: MutableList<OpenSourceLicense> = ArrayList()

    fun addLicense(license: OpenSourceLicense) {
        // Duplicates are found with equals, so adding the same license twice leaves both the list
        // and the views untouched.
        if (!licenses.contains(license)) {
            licenses.add(license)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseViewHolder =
            LicenseViewHolder(OpenSourceLicenseItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            ))

    override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
        val license = licenses[position]

        holder.licenseTitle.text = license.libraryName
        holder.licenseText.text = license.licenseText
    }

    override fun getItemCount(): Int {
        return licenses.size
    }

    inner class LicenseViewHolder(binding: OpenSourceLicenseItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        val licenseText: TextView = binding.openSourceLicenseText
        val licenseTitle: TextView = binding.openSourceLicenseTitle
    }
}
