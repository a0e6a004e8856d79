package unnamed

import android.content.Context

/**
 * Opens a web page screen. [onClosedCallback] runs when the page's screen is gone,
 * [paymentCallback] gets what the page handed back.
 */
interface WebViewStarter {

    fun showWebView(
        context: Context,
        fragmentContext: BottomSheetArguments,
        onClosedCallback: (() -> Unit)? = null,
        paymentCallback: ((PaymentResult) -> Unit)? = null
    )

    /** As [showWebView], from the current screen once there is one. */
    fun showWebViewWhenReady(
        fragmentContext: BottomSheetArguments,
        onClosedCallback: (() -> Unit)? = null,
        paymentCallback: ((PaymentResult) -> Unit)? = null
    )
}
