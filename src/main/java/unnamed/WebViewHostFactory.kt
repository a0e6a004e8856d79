package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/**
 * Makes a web view for a web page screen with its clients and the page's two bridges, `fmk` (the
 * app's calls) and `PaymentInterface` (the payment page's answers), which the screen takes off again
 * by these names.
 */
object WebViewHostFactory {

    @SuppressLint("SetJavaScriptEnabled")
    fun create(context: Context): WebViewHost {
        val webView = WebView(context)
        val client = WebClient()
        val chromeClient = VideoPosterChromeClient()
        val jsInterface = JsInterface()
        val paymentJsInterface = JsCallbackBridge()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = client
        webView.webChromeClient = chromeClient
        webView.addJavascriptInterface(jsInterface, "fmk")
        webView.addJavascriptInterface(paymentJsInterface, "PaymentInterface")
        return WebViewHost(webView, client, chromeClient, jsInterface, paymentJsInterface)
    }
}
