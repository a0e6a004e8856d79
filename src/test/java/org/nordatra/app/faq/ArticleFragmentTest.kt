package org.nordatra.app.faq

import android.view.View
import android.webkit.WebView
import io.intercom.android.sdk.Intercom
import androidx.fragment.app.FragmentActivity
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.faq.ArticleActivity
import org.nordatra.app.activityes.web.WebFullActivity
import org.nordatra.app.waitFor
import org.nordatra.network.HttpClientProvider
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The help centre as App's support starter opens it: the FAQ page (the stand-in's list of its articles) in the web
 * screen, whose article link (the page's `fmk.openFaq`) opens the article screen with the article's text from the
 * stand-in; the screen's back leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    @Test
    fun theFaqListsItsArticlesAndAnArticleShowsItsText() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KoinJavaComponent.get<SupportStarter>(SupportStarter::class.java).openFaq(host, null, SupportScreenName.HISTORY)
        val faqIntent = shadowOf(host).nextStartedActivity
        assertEquals(WebFullActivity::class.java.name, faqIntent.component?.className)
        val url = faqIntent.getStringExtra("url")!!
        assertTrue(url, url.startsWith("https://${server.host}/faq?"))
        // The page at that address lists the stand-in's articles, each opened through the app's bridge.
        val client = KoinJavaComponent.get<HttpClientProvider>(HttpClientProvider::class.java).get()
        val page = client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(page, page.contains("How to connect a watch") && page.contains("fmk.openFaq(2)"))
        assertTrue(page, page.contains("Opened from: history"))

        val faq = Robolectric.buildActivity(WebFullActivity::class.java, faqIntent).setup().get()
        val bridge = shadowOf(faq.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("fmk")
        bridge.javaClass.getMethod("openFaq", Int::class.javaPrimitiveType).apply { isAccessible = true }.invoke(bridge, 2)
        val articleIntent = shadowOf(faq).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, articleIntent.component?.className)

        val article = Robolectric.buildActivity(ArticleActivity::class.java, articleIntent).setup()
        val webView = article.get().supportFragmentManager.fragments.filterIsInstance<ArticleFragment>().single()
            .requireView().findViewById<WebView>(R.id.webView)
        waitFor("the article's text") { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val shown = shadowOf(webView).lastLoadDataWithBaseURL
        assertTrue(shown.data, shown.data.contains("<h1>How to connect a watch</h1>"))
        // The article's own link names its id.
        assertTrue(shown.data, shown.data.contains("faq.php?id=2"))
        assertEquals("https://${server.host}/", shown.baseUrl)

        article.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(article.get().isFinishing)
    }

    /** An article the server does not have: the error dialog, whose closing leaves the screen. */
    @Test
    fun anUnknownArticleShowsTheErrorAndItsClosingLeaves() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KoinJavaComponent.get<SupportStarter>(SupportStarter::class.java).openArticle(host, 99, "history")
        val article = Robolectric.buildActivity(ArticleActivity::class.java, shadowOf(host).nextStartedActivity).setup()

        waitFor("the error dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        waitFor("the screen to close") { article.get().isFinishing }
    }

    /** The article's chat button opens the support chat through the chat SDK's starter, with the article's id. */
    @Test
    fun theArticlesChatButtonOpensTheChatThroughTheStarter() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KoinJavaComponent.get<SupportStarter>(SupportStarter::class.java).openArticle(host, 2, "history")
        val article = Robolectric.buildActivity(ArticleActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val chat = Intercom.client()
        val shown = chat.presentedCount

        article.get().findViewById<View>(R.id.actionButton).performClick()
        waitFor("the chat") { chat.presentedCount == shown + 1 }
        assertEquals(2, chat.attributes["article_id"])
        assertEquals("faq", chat.attributes["screen_name"])
    }
}
