package unnamed

import android.webkit.WebView

class WebViewHost(
    private val webView: WebView,
    private val client: WebClient,
    private val chromeClient: VideoPosterChromeClient,
    private val jsInterface: JsInterface,
    private val paymentJsInterface: JsCallbackBridge
) {

    fun getWebView() = webView

    /**
     * Points the web client, chrome client and both JS interfaces at the same output.
     */
    fun dispatch(output: ChildScreenView) {
        client.attachOutput(output)
        chromeClient.setOutput(output)
        jsInterface.setOutput(output)
        paymentJsInterface.setOutput(output)
    }

    fun registerCallback(
        key: String,
        callback: JsCallback,
    ) {
        // Callbacks go only to the web client, stored under key.
        client.setCallback(key, callback)
    }
}
