package unnamed

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * The web view's client: a link `fmk://<key>?data=...` that a page opens goes to the callback
 * registered under key instead of loading; any other link loads in the web view. A finished page
 * ends the screen's loading state.
 */
class WebClient : WebViewClient() {

    private var outputRef: WeakReference<ChildScreenView>? = null
    private val callbacks = HashMap<String, JsCallback>()

    fun attachOutput(output: ChildScreenView) {
        outputRef = WeakReference(output)
    }

    fun setCallback(key: String, callback: JsCallback) {
        callbacks[key] = callback
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handle(request.url)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        handle(Uri.parse(url))

    override fun onPageFinished(view: WebView, url: String?) {
        (outputRef?.get() as? UniversalBlockViewModel)?.resetLoading()
    }

    private fun handle(uri: Uri): Boolean {
        if (uri.scheme != SCHEME) return false
        val callback = callbacks[uri.host ?: return false] ?: return false
        callback.onCall(uri.getQueryParameter("data"))
        return true
    }

    private companion object {
        const val SCHEME = "fmk"
    }
}
