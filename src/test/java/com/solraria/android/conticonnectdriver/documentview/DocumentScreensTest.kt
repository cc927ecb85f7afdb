/*
 * Checks the screens that show a bundled HTML page in a web view: terms of use, privacy and
 * imprint. started lets the app's own helper open a screen from a bare host activity, then builds
 * the activity it asked for. When that activity was started for a result, started also marks its
 * calling activity. assertShowsPage checks the asset URL and the title, and checks that the
 * loading view gives way to the content once onPageFinished is called. The other tests cover
 * accepting and closing the terms, accepting privacy, links inside a page, a mail link with no
 * mail app, and recreating a screen before its page loads.
 */
package com.solraria.android.conticonnectdriver.documentview

import android.app.Activity
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.dataprotection.DataProtectionActivity
import com.solraria.android.conticonnectdriver.dataprotection.DataProtectionHelper
import com.solraria.android.conticonnectdriver.imprint.ImprintActivity
import com.solraria.android.conticonnectdriver.imprint.ImprintLauncher
import com.solraria.android.conticonnectdriver.termsofuse.TermsOfUseActivity
import com.solraria.android.conticonnectdriver.termsofuse.TermsOfUseHelper
import com.solraria.android.conticonnectdriver.ui.misc.BetterViewAnimator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DocumentScreensTest {

    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Starts the activity that [open] asked the host for, started for a result if it was. */
    private fun started(open: (Activity) -> Unit): DocumentsActivity {
        open(host)
        val intent = shadowOf(host).nextStartedActivity
        // A request code of 0 or more shows that the helper started the screen for a result rather
        // than with a plain start.
        val requestCode = shadowOf(host).nextStartedActivityForResult.requestCode
        // The class comes from the intent, so the DocumentsActivity subclass the helper chose is
        // the one built, and it receives the same intent.
        val controller = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(DocumentsActivity::class.java), intent)
        // Only a screen started for a result gets the host as its calling activity, which matches
        // how the helper opened it.
        if (requestCode >= 0) shadowOf(controller.get()).setCallingActivity(host.componentName)
        return controller.setup().get()
    }

    private fun DocumentsActivity.webView() = findViewById<DocumentsWebView>(R.id.documentWebView)!!
    private fun DocumentsActivity.animator() = findViewById<BetterViewAnimator>(R.id.documentAnimator)!!
    private fun DocumentsActivity.click(id: Int) = findViewById<View>(id)!!.performClick()
    /**
     * The URL that loadUrl last received on the shadow web view; the page counts as loaded here
     * without any rendering.
     */
    private fun DocumentsActivity.loadedPage(): String = shadowOf(webView()).lastLoadedUrl

    /** Opens a screen as the app does, checks its page comes from the assets and is shown once loaded. */
    private fun assertShowsPage(open: (Activity) -> Unit, screen: Class<*>, asset: String, title: String, text: String) {
        val activity = started(open)
        assertEquals(screen, activity.javaClass)
        assertEquals("file:///android_asset/$asset", activity.loadedPage())
        assertTrue(activity.assets.open(asset).reader().readText().contains(text))
        assertEquals(title, activity.supportActionBar!!.title)
        // Before the page finishes, the animator shows the loading view. Calling onPageFinished
        // directly on the shadow's client switches it to the content view.
        assertEquals(R.id.documentLoading, activity.animator().displayedChildId)
        shadowOf(activity.webView()).webViewClient.onPageFinished(activity.webView(), activity.loadedPage())
        assertEquals(R.id.documentContent, activity.animator().displayedChildId)
    }

    @Test
    fun termsOfUseShowTheirPage() =
        assertShowsPage({ TermsOfUseHelper.openTermsOfUse(it) }, TermsOfUseActivity::class.java,
            "terms_of_use.html", "Terms of Use", "cpc:privacy")

    @Test
    fun privacyShowsItsPage() =
        assertShowsPage({ DataProtectionHelper.start(it) }, DataProtectionActivity::class.java,
            "data_protection.html", "Privacy", "<h1>Privacy</h1>")

    @Test
    fun imprintLauncherShowsTheContactPage() =
        assertShowsPage({ ImprintLauncher.open(it) }, ImprintActivity::class.java,
            "contact.html", "Imprint", "mailto:")

    @Test
    fun acceptingTheTermsStoresTheVersionAndReturnsOk() {
        val activity = started { TermsOfUseHelper.openTermsOfUseForResult(it, 7) }
        // A screen started for a result keeps its button bar hidden until the loaded page has been
        // drawn once.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.documentButtonBar)!!.visibility)
        // the page, shown once loaded, fits the screen: the choice is offered without a scroll
        shadowOf(activity.webView()).webViewClient.onPageFinished(activity.webView(), activity.loadedPage())
        activity.webView().draw(Canvas()) // a frame of the page, as the phone draws it (Robolectric draws none)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.documentButtonBar)!!.visibility)
        // On this screen the back button is the accept action: the activity finishes with
        // RESULT_OK and stores 10100 under the terms key, which isAccepted then reports.
        activity.click(R.id.documentBackButton)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(10100, PreferenceManager.getDefaultSharedPreferences(host)
            .getInt(host.getString(R.string.terms_of_use_key), 0))
        assertTrue(TermsOfUseHelper.isAccepted(host))
    }

    @Test
    fun closingTheTermsReturnsCanceledAndWithdrawsAnEarlierAcceptance() {
        // The first start is accepted with the back button. The second start is closed with the
        // close button, so it must clear that acceptance as well as return RESULT_CANCELED.
        started { TermsOfUseHelper.openTermsOfUseForResult(it, 7) }
            .click(R.id.documentBackButton)
        val activity = started { TermsOfUseHelper.openTermsOfUseForResult(it, 7) }
        activity.click(R.id.documentCloseButton)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(TermsOfUseHelper.isAccepted(host))
    }

    @Test
    fun acceptingThePrivacyNoticeIsRecognised() {
        // Privacy starts out unaccepted in a fresh application, and the same back button accepts
        // it.
        assertFalse(DataProtectionHelper.isAccepted(host))
        val activity = started { DataProtectionHelper.startForResult(it, 8) }
        activity.click(R.id.documentBackButton)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(DataProtectionHelper.isAccepted(host))
    }

    @Test
    fun theTermsPrivacyLinkOpensThePrivacyNoticeAndNoLinkLoadsInPlace() {
        val activity = started { TermsOfUseHelper.openTermsOfUse(it) }
        val client = shadowOf(activity.webView()).webViewClient
        // The cpc:privacy link is claimed and opens DataProtectionActivity. An unknown cpc: link
        // is also claimed but starts nothing, so neither one loads inside the web view.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView(), "cpc:privacy"))
        assertEquals(DataProtectionActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(client.shouldOverrideUrlLoading(activity.webView(), "cpc:other"))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aMailLinkWithNoMailAppShowsAToast() {
        val activity = started { ImprintLauncher.open(it) }
        val client = shadowOf(activity.webView()).webViewClient
        // The mail link is claimed, and with no app to take it, a toast with
        // no_app_to_handle_intent is shown instead of an activity being started.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView(), "mailto:contact@example.com"))
        assertEquals(activity.getString(R.string.no_app_to_handle_intent), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun turningTheScreenBeforeThePageHasLoadedKeepsTheScreen() {
        val controller = Robolectric.buildActivity(TermsOfUseActivity::class.java).setup()
        // The activity is recreated before any page has finished. 600 ms of main-looper time then
        // pass, after which the recreated activity must have loaded the terms page again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("file:///android_asset/terms_of_use.html", controller.get().loadedPage())
    }
}
