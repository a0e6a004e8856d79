/*
 * Lets JavaScript in a WebView call close, error and success, each forwarded to the
 * ChildScreenView given to setOutput. Because the reference is weak, these calls do nothing and
 * return null if no view was set or it has been collected.
 */
package unnamed

import android.webkit.JavascriptInterface
import java.lang.ref.WeakReference

class JsCallbackBridge {

    private var outputRef: WeakReference<ChildScreenView>? = null

    fun setOutput(output: ChildScreenView) {
        this.outputRef = WeakReference(output)
    }

    @JavascriptInterface
    fun close() = outputRef?.get()?.close()

    @JavascriptInterface
    fun error(data: String?) = outputRef?.get()?.error(data)

    @JavascriptInterface
    fun success(data: String?) = outputRef?.get()?.success(data)
}
