/*
 * Shows the Terms of Use page through DocumentsActivity, supplying its title, file, preference key
 * and the two stored values, and adds a client that handles links clicked inside the page.
 */
package com.solraria.android.conticonnectdriver.termsofuse

import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.documentview.DocumentClient
import com.solraria.android.conticonnectdriver.documentview.DocumentsActivity

/**
 * Shows the Terms of Use document.
 */
class TermsOfUseActivity : DocumentsActivity() {
    /**
     * Terms of Use version.
     */
    override fun selectedValue(): Int = 10100
    /**
     * TermsOfUseHelper.isAccepted reads a missing key as 0, so this value and an absent entry both
     * count as not accepted.
     */
    override fun unselectedValue(): Int = 0
    override fun title(): String = getString(R.string.terms_of_use_title)
    override fun preferenceKey(): String = getString(R.string.terms_of_use_key)
    override fun url(): String = getString(R.string.terms_of_use_file)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The client is added after super.onCreate has run.
        addClient(object : DocumentClient {
            override fun shouldOverrideUrl(
                view: WebView,
                url: String
            ): Boolean {
                // Every URL gets true back; only the cpc:privacy link starts another screen, and
                // any other link starts nothing.
                if (url == "cpc:privacy") {
                    // The privacy screen is looked up by its name at runtime, so renaming or
                    // moving that class makes this throw ClassNotFoundException when the link is
                    // tapped.
                    val load = Class.forName(
                        "com.solraria.android.conticonnectdriver.dataprotection.DataProtectionActivity"
                    )
                    val intent = Intent(this@TermsOfUseActivity, load)
                    this@TermsOfUseActivity.startActivity(intent)
                }
                return true
            }

            // Page-load and error events are ignored here.
            override fun onPageLoaded(view: WebView, url: String) = Unit
            override fun onError(view: WebView, request: WebResourceRequest, error: WebResourceError) = Unit
        })
    }
}
