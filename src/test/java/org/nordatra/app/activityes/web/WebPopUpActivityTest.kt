package org.nordatra.app.activityes.web

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.backendstub.OffersEndpoints
import org.nordatra.deeplink.Deeplink
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DeepLinkRouter

/**
 * The web pop-up as a "web_internal" deeplink opens it over the top screen: it loads the deeplink's page (served by
 * the backend stand-in) behind the progress, shows it once loaded, and the page's close ends it; a blank url opens
 * nothing.
 */
@RunWith(RobolectricTestRunner::class)
class WebPopUpActivityTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun theWebInternalDeeplinkOpensThePopUpWithItsPageAndThePageClosesIt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val router = KoinJavaComponent.get<DeepLinkRouter>(DeepLinkRouter::class.java)
        assertFalse(router.route(Deeplink.WebInternal(" "), "push"))
        assertEquals(null, shadowOf(host.get()).nextStartedActivity)

        val page = "https://${backend.server.host}${OffersEndpoints.DONE_PAGE}"
        assertTrue(router.route(Deeplink.WebInternal(page), "push"))
        val intent = shadowOf(host.get()).nextStartedActivity
        assertEquals(WebPopUpActivity::class.java.name, intent.component?.className)
        assertEquals("push", intent.getStringExtra("ar"))

        val popUp = Robolectric.buildActivity(WebPopUpActivity::class.java, intent).create()
        val webView = popUp.get().findViewById<WebView>(R.id.web_view)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.INVISIBLE, webView.visibility)
        popUp.start().resume()
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, popUp.get().findViewById<View>(R.id.progress).visibility)

        val fmk = shadowOf(webView).getJavascriptInterface("fmk")
        fmk.javaClass.getMethod("close").apply { isAccessible = true }.invoke(fmk)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(popUp.get().isFinishing)
        popUp.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}
