package org.nordatra.support.webview.internal.presentation

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.gson.JsonObject
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BottomSheetArguments
import org.nordatra.network.HttpClientProvider
import org.nordatra.support.webview.R
import unnamed.JsInterface
import unnamed.MenuRouter
import unnamed.PaymentResult
import unnamed.WebViewPresentation
import unnamed.WebViewStarter
import unnamed.WebViewViewModel

/**
 * The web page screen over the screen host (MainActivity): the menu's web menu opens it with the page the
 * backend stand-in serves for the selected child, and the page's bridge (`fmk`) closes it; a page's data
 * goes back to the screen's opener as it closes.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        val account = server.account(TodoRepositoryTest.signIn(server))!!
        account.children.add(JsonObject().apply {
            addProperty("childId", CHILD)
            addProperty("status", "approved")
            addProperty("name", "Ann")
            addProperty("deviceType", "android")
            add("settings", JsonObject())
        })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)
    private var hostStarted = false

    private fun startHost() {
        host.setup()
        hostStarted = true
    }

    private fun screen() = host.get().supportFragmentManager.findFragmentByTag("WebViewFragment") as WebViewFragment?

    private fun webView(): WebView? = screen()?.view?.let(::findWebView)

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /** The page's own call on its `fmk` bridge, as its script makes it. */
    private fun page() = shadowOf(webView()!!).getJavascriptInterface("fmk") as JsInterface

    @After
    fun tearDown() {
        if (hostStarted) host.pause().stop().destroy()
    }

    @Test
    fun theMenusWebMenuShowsTheStandInsPageAndItsCloseClosesIt() {
        startHost()
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getSelectedChild()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openWebMenuScreen(child)

        waitFor("the web page") { webView() != null }
        // The loading spinner shows until the web view reports the page finished.
        val spinner = screen()!!.requireView().findViewById<View>(R.id.vWebViewContent)
        assertTrue(spinner.isShown)
        shadowOf(webView()!!).webViewClient.onPageFinished(webView(), "")
        waitFor("the spinner to hide") { !spinner.isShown }
        // The page the screen loaded (the web view's last load is the page-shown script of its resume).
        val url = screen()!!.getViewModel<WebViewViewModel>().items.value.url
        assertTrue(url, url.startsWith("https://${server.host}/menu?"))
        assertTrue(url, url.contains("childId=$CHILD"))
        // The page at that address, as the stand-in serves it for the parent's child.
        val client = KoinJavaComponent.get<HttpClientProvider>(HttpClientProvider::class.java).get()
        val page = client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(page, page.contains("<title>Menu of Ann</title>") && page.contains("fmk.close()"))

        page().close()
        waitFor("the screen to close") { screen() == null }
    }

    /** The page's data closes the screen and reaches the opener as the screen's payment result. */
    @Test
    fun thePagesDataGoesBackToTheOpener() {
        startHost()
        var result: PaymentResult? = null
        val arguments = BottomSheetArguments(url = "https://${server.host}/menu", presentation = WebViewPresentation.POP_UP)
        KoinJavaComponent.get<WebViewStarter>(WebViewStarter::class.java)
            .showWebView(host.get(), arguments, paymentCallback = { result = it })

        waitFor("the web page") { webView() != null }
        page().onDataReceived("menu")

        waitFor("the page's result") { result != null }
        assertEquals(PaymentResult.Data("menu"), result)
        waitFor("the screen to close") { screen() == null }
    }

    private companion object {
        const val CHILD = "c1"
    }
}
