/*
 * Watches every resource request of the task page and removes the Android bridge when a request's
 * scheme starts with WebTaskSchemes.SCHEME; it never changes the requests themselves.
 */
package org.nordatra.app.newarch.screen.finishtaskscreen

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import org.nordatra.app.databinding.ActivityJustWebviewBinding
import unnamed.WebTaskSchemes

class WebTaskClient(private val binding: ActivityJustWebviewBinding) : WebViewClient() {

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {

        // A request with this scheme takes the JS bridge away from the page
        val scheme = request.url.scheme
        if (scheme.startsWith(WebTaskSchemes.SCHEME)) {
            // shouldInterceptRequest runs off the UI thread, so the removal is posted to the
            // WebView's own thread.
            binding.webView.post { binding.webView.removeJavascriptInterface("Android") }
        }

        return super.shouldInterceptRequest(view, request)
    }
}
