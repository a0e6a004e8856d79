package org.nordatra.app.activityes.web

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web screen as the help centre opens it: it loads the FAQ page with its JS bridge, then the page's resume script. */
@RunWith(RobolectricTestRunner::class)
class WebFullActivityTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theFaqOpensTheWebScreenWhichLoadsItsPage() {
        restartApp()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalContext.get().get<SupportStarter>().openFaq(host, null, SupportScreenName.HISTORY)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WebFullActivity::class.java.name, intent.component?.className)

        val controller = Robolectric.buildActivity(WebFullActivity::class.java, intent).create()
        val webView = controller.get().findViewById<WebView>(R.id.web_view)
        val page = shadowOf(webView).lastLoadedUrl
        assertEquals(intent.getStringExtra("url"), page)
        assertTrue(page, page.contains("screen=history"))
        assertNotNull(shadowOf(webView).getJavascriptInterface("fmk"))

        controller.start().resume()
        assertEquals(WebPopupManager.getJsPageDisplay(), shadowOf(webView).lastLoadedUrl)
        assertEquals(View.INVISIBLE, webView.visibility)

        // A link on the page's own site opens here; a page of another site opens in the browser.
        val own = page.substringBefore('?') + "/more"
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, own)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://example.org/")
        assertEquals(own, shadowOf(webView).lastLoadedUrl)
        assertEquals("https://example.org/", shadowOf(controller.get()).nextStartedActivity?.dataString)
    }
}
