/*
 * Screen listing open source licenses. It pairs two string-array resources by index into
 * OpenSourceLicense items and feeds them to a LicenseAdapter shown in a vertical RecyclerView.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.OpenSourceLicenseActivityBinding
import com.solraria.android.conticonnectdriver.alert.OpenSourceLicense
import com.solraria.android.conticonnectdriver.ui.BaseActivity

class OpenSourceLicenseActivity : BaseActivity() {
    private lateinit var binding: OpenSourceLicenseActivityBinding
    private lateinit var openSourceLicenseAdapter: LicenseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OpenSourceLicenseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(getString(R.string.settings_open_source_licenses_title))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // setupRecyclerView must run first because loadLicenses adds to the lateinit adapter it
        // creates.
        setupRecyclerView()
        loadLicenses()
    }

    private fun loadLicenses() {
        val libraryNames = resources.getStringArray(R.array.open_source_libraries)
        val licenseTexts = resources.getStringArray(R.array.open_source_licenses)

        // Names and texts are matched only by position; if the arrays differ in length, for
        // example 12 names and 11 texts, nothing is added and the list stays empty.
        if (libraryNames.size == licenseTexts.size) {
            libraryNames.indices.forEach { idx ->
                val openSourceLicense = OpenSourceLicense(libraryNames[idx], licenseTexts[idx])
                openSourceLicenseAdapter.addLicense(openSourceLicense)
            }
        }
    }

    private fun setupRecyclerView() {
        openSourceLicenseAdapter = LicenseAdapter()
        // Fixed size tells the RecyclerView that adapter changes don't alter its own dimensions.
        binding.openSourceRecycler.setHasFixedSize(true)
        binding.openSourceRecycler.layoutManager = LinearLayoutManager(this)
        binding.openSourceRecycler.adapter = openSourceLicenseAdapter
    }
}
