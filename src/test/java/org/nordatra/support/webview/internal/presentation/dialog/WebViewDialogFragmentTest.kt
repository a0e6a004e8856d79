package org.nordatra.support.webview.internal.presentation.dialog

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.network.HttpClientProvider
import org.nordatra.support.webview.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.BottomSheetArguments
import unnamed.WebViewPresentation
import unnamed.WebViewViewModel

/**
 * The web dialog (nothing in the first commit opens it: shown by its factory) shows its page as a pop-up and its
 * close button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewDialogFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theDialogShowsItsPageAndItsCloseClosesIt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val arguments = BottomSheetArguments(url = "https://${server.host}/faq", presentation = WebViewPresentation.POP_UP)
        WebViewDialogFragment.newInstance(arguments).show(host.supportFragmentManager, "web")
        fun dialog() = host.supportFragmentManager.findFragmentByTag("web") as WebViewDialogFragment?

        waitFor("the web page") { dialog()?.view?.let(::findWebView) != null }
        val url = dialog()!!.getViewModel<WebViewViewModel>().items.value.url
        assertTrue(url, url.startsWith("https://${server.host}/faq"))
        val client = KoinJavaComponent.get<HttpClientProvider>(HttpClientProvider::class.java).get()
        val page = client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(page, page.contains("<title>Help centre</title>"))

        dialog()!!.requireView().findViewById<View>(R.id.vClose).performClick()
        waitFor("the dialog to close") { dialog() == null }
    }
}
