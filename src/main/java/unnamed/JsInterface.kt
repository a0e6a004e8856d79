package unnamed

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import java.lang.ref.WeakReference

/**
 * The page's `fmk` bridge: each call the page makes goes to the output on the main thread (the
 * web view calls it on its own thread). Calls do nothing before setOutput or after the output is
 * collected.
 */
class JsInterface {

    private var outputRef: WeakReference<ChildScreenView>? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setOutput(output: ChildScreenView) {
        this.outputRef = WeakReference(output)
    }

    private fun post(action: ChildScreenView.() -> Unit) {
        mainHandler.post { outputRef?.get()?.action() }
    }

    @JavascriptInterface
    fun close() = post { close() }

    @JavascriptInterface
    fun open() = post { open() }

    @JavascriptInterface
    fun openFunction(url: String) = post { openFunction(url) }

    @JavascriptInterface
    fun openFunctionFromSource(source: String) = post { openFunctionFromSource(source) }

    @JavascriptInterface
    fun handleAction(action: String) = post { handleAction(action) }

    @JavascriptInterface
    fun handleChildAction(actionOrDeeplinkUrl: String, childId: String) =
        post { handleChildAction(actionOrDeeplinkUrl, childId) }

    @JavascriptInterface
    fun openDetectors() = post { openDetectors() }

    @JavascriptInterface
    fun openDetectorSettings() = post { openDetectorSettings() }

    @JavascriptInterface
    fun openDetectorHistory() = post { openDetectorHistory() }

    @JavascriptInterface
    fun openSettings() = post { openSettings() }

    @JavascriptInterface
    fun openChildSettings() = post { openChildSettings() }

    @JavascriptInterface
    fun openAppStat(data: String?) = post { openAppStat(data) }

    @JavascriptInterface
    fun openAppStatSettings() = post { openAppStatSettings() }

    @JavascriptInterface
    fun openPurchase() = post { openPurchase() }

    @JavascriptInterface
    fun openSubscriptions() = post { openSubscriptions() }

    @JavascriptInterface
    fun openArticle(articleId: Int) = post { openArticle(articleId) }

    @JavascriptInterface
    fun restorePurchases() = post { restorePurchases() }

    @JavascriptInterface
    fun buy(skuId: String) = post { buy(skuId) }

    @JavascriptInterface
    fun openPaywall() = post { openPaywall() }

    @JavascriptInterface
    fun openNotificationCenter() = post { openNotificationCenter() }

    @JavascriptInterface
    fun onDataReceived(data: String?) = post { onDataReceived(data) }

    @JavascriptInterface
    fun openZoneEditor(id: Int) = post { openZoneEditor(id) }

    @JavascriptInterface
    fun refresh() = post { refresh() }

    @JavascriptInterface
    fun openExternal(url: String) = post { openExternal(url) }

    @JavascriptInterface
    fun openExternal(url: String, isNeedClose: Boolean) = post { openExternal(url, isNeedClose) }

    @JavascriptInterface
    fun share(shareMessage: String) = post { share(shareMessage) }

    @JavascriptInterface
    fun openMain() = post { openMain() }

    @JavascriptInterface
    fun openHelp() = post { openHelp() }

    @JavascriptInterface
    fun openUri(url: String?) = post { openUri(url?.let(Uri::parse)) }

    @JavascriptInterface
    fun changeUrl(newUrl: String) = post { changeUrl(newUrl) }

    @JavascriptInterface
    fun openScreen(nameScreen: String) = post { openScreen(nameScreen) }
}
