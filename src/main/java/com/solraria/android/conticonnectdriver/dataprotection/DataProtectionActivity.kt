/*
 * Shows the data protection document through the DocumentsActivity base, supplying its title,
 * preference key and file, and the int values for unselected and selected. DataProtectionHelper
 * treats the document as accepted when the stored value equals the selected value.
 */
package com.solraria.android.conticonnectdriver.dataprotection

import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.documentview.DocumentClient
import com.solraria.android.conticonnectdriver.documentview.DocumentsActivity

/**
 * Data Protection page.
 */
class DataProtectionActivity : DocumentsActivity() {

    override fun title(): String = getString(R.string.data_protection_title)

    override fun preferenceKey(): String = getString(R.string.data_protection_key)

    override fun url(): String = getString(R.string.data_protection_file)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addClient(DataProtectionWebCallbacks())
    }

    override fun unselectedValue(): Int = 0

    class DataProtectionWebCallbacks : DocumentClient {
        override fun onError(view: WebView, request: WebResourceRequest, error: WebResourceError) {

        }

        override fun onPageLoaded(view: WebView, url: String) {

        }

        /**
         * Returns true for every URL, while the other two callbacks do nothing.
         */
        override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
            return true
        }
    }

    /**
     * Must equal the value that DataProtectionHelper.isAccepted compares against, or acceptance is
     * never recognised.
     */
    override fun selectedValue(): Int = 10100

}
