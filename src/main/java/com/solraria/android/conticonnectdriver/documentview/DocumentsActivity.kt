/*
 * Shows a web document in a WebView, with the URL, title, preference key and two int values
 * supplied by a subclass. onCreate inflates the layout, starts a spinning image and loads the URL.
 * The WebViewClient then switches the view animator to content or error and forwards each event to
 * the registered DocumentClient objects. When started for a result, close and back buttons appear
 * near the page bottom; each stores one of the two values and finishes with a result. Otherwise a
 * toolbar with an up arrow is shown, and the scroll fraction survives recreation through the
 * instance state.
 */
package com.solraria.android.conticonnectdriver.documentview

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.documentview.binding.DocumentsViewBinding
import kotlin.math.roundToInt

abstract class DocumentsActivity: AppCompatActivity() {
    private lateinit var binding: DocumentsViewBinding
    private lateinit var rotationAnimation: Animation
    /**
     * Clients are notified in the order they were added; a client added after an event has fired
     * does not see it.
     */
    private val clients = mutableListOf<DocumentClient>()

    /**
     * url() is loaded once in onCreate, while preferenceKey(), selectedValue() and
     * unselectedValue() are read only by savePreference when a button is tapped.
     */
    abstract fun url(): String
    abstract fun title(): String
    abstract fun preferenceKey(): String
    abstract fun selectedValue(): Int
    abstract fun unselectedValue(): Int

    private fun scrollProgress(): Float {
        val topPos = binding.webView.top.toFloat()
        // Fraction of content scrolled, e.g. scrollY 600, top 0, contentHeight 2000 gives 0.3.
        // Before the page has a height (contentHeight 0) this is 0, not the Infinity or NaN that
        // float division gives and that the restore cannot round.
        val contentHeight = binding.webView.contentHeight
        return if (contentHeight == 0) 0f else (binding.webView.scrollY - topPos) / contentHeight
    }

    fun addClient(client: DocumentClient) {
        clients.add(client)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DocumentsViewBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        setupWebViewClient()
        rotationAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.infinite_rotation)
        binding.imageBinding.image.startAnimation(rotationAnimation)
        binding.animator.displayedChildId = R.id.documentLoading

        // callingActivity is non-null only when this screen was started for a result, so the
        // buttons that set a result are offered only in that case.
        if (callingActivity == null) {
            setupToolbar()
        } else {
            setupButtons()
            setupBottomListener()
        }

        binding.webView.loadUrl(url())
        if (savedInstanceState != null) {
            restoreScrollProgress(savedInstanceState)
        }
    }

    private fun setupBottomListener() =
        binding.webView.setOnBottomReachedListener(
            object : DocumentsWebView.OnBottomReachedListener {
                override fun onBottomReached(reached: Boolean) {
                    // The button bar stays hidden until the view reaches within 200 px of the end,
                    // so a choice is offered only after reaching the bottom.
                    binding.buttonBar.visibility = if (reached) View.VISIBLE else View.GONE
                }
            }
        )

    private fun setupButtons() {
        // Close stores unselectedValue() and reports RESULT_CANCELED; back stores selectedValue()
        // and reports RESULT_OK.
        binding.closeButton.setOnClickListener {
            savePreference(false)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        binding.backButton.setOnClickListener {
            savePreference(true)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun setupWebViewClient() {
        binding.webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                resetRotationAnimation()
                binding.animator.displayedChildId = R.id.documentContent
                clients.forEach { it.onPageLoaded(view, url) }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                resetRotationAnimation()
                binding.animator.displayedChildId = R.id.documentError
                clients.forEach { it.onError(view, request, error) }
            }

            // The request-based overload forwards the URL string, so both overloads apply one set
            // of rules.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                shouldOverrideUrlLoading(view, request.url.toString())

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                when {
                    url.startsWith("mailto:") -> {
                        // Only the recipient from the parsed address is copied into the send
                        // intent; EXTRA_EMAIL takes an array.
                        val mailTo = MailTo.parse(url)
                        val send = Intent(Intent.ACTION_SEND).apply {
                            putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
                            type = "message/rfc822"
                        }
                        launchIntent(send)
                    }
                    url.startsWith("tel:") -> {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        launchIntent(intent)
                    }
                    url.endsWith(".pdf") -> {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(Uri.parse(url), "application/pdf")
                        }
                        launchIntent(intent)
                    }
                    url.startsWith("http://") || url.startsWith("https://") -> {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        }
                        launchIntent(intent)
                    }
                    else -> return clients.any { it.shouldOverrideUrl(view, url) }
                }

                // Only the four handled branches reach this line. Other URLs return whether any
                // client claimed them, stopping at the first true; with no clients the result is
                // false and the WebView loads the URL.
                return true
            }
        }
    }

    private fun savePreference(value: Boolean) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (value) {
            preferences.edit()
                .putInt(preferenceKey(), selectedValue())
                .apply()
        } else {
            preferences.edit()
                .putInt(preferenceKey(), unselectedValue())
                .apply()
        }
    }

    private fun restoreScrollProgress(state: Bundle) {
        val storedProgress = state.getFloat("current_scroll_progress")
        // The 500 ms delay gives the page time to get a height; if contentHeight is still 0 by
        // then, the view scrolls to webView.top.
        binding.webView.postDelayed(
            {
                val contentHeight = binding.webView.contentHeight
                // Inverse of scrollProgress: progress 0.3 with contentHeight 2000 and top 0 gives
                // 600.
                val scrollTo = (storedProgress * contentHeight).roundToInt() + binding.webView.top
                binding.webView.scrollTo(0, scrollTo)
            },
            500
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The position is stored as a fraction of the content height, so the restore multiplies it
        // by whatever height the reloaded page has.
        outState.putFloat("current_scroll_progress", scrollProgress())
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home item is the up arrow enabled in setupToolbar; it closes the screen without
            // setting a result or saving a preference.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.logoImage.visibility = View.GONE
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(this@DocumentsActivity.title())
        }
    }

    private fun launchIntent(intent: Intent) {
        // resolveActivity returns null when no installed app handles the intent, and startActivity
        // would then throw, so a toast is shown instead.
        if (intent.resolveActivity(packageManager) != null)
            startActivity(intent)
        else
            Toast.makeText(
                this,
                R.string.no_app_to_handle_intent,
                Toast.LENGTH_LONG
            ).show()
    }

    private fun resetRotationAnimation() {
        // cancel stops the running spin and reset returns the animation to its initial state,
        // leaving the image still once loading ends.
        rotationAnimation.cancel()
        rotationAnimation.reset()
    }
}
