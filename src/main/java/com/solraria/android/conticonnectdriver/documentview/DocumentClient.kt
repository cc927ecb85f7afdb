/*
 * Callbacks through which DocumentsActivity tells each registered client about page loads, load
 * errors and links it does not handle itself.
 */
package com.solraria.android.conticonnectdriver.documentview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

interface DocumentClient {
    fun onPageLoaded(view: WebView, url: String)
    fun onError(view: WebView, request: WebResourceRequest, error: WebResourceError)
    fun shouldOverrideUrl(view: WebView, url: String): Boolean
}
