/*
 * Shows the web view fragment as a dialog and hooks the caller's callbacks to its fragment
 * results. showWebViewWhenReady defers to the current navigator, which supplies the context that
 * showWebView needs. Payment results arrive under one result key and closing under another. Each
 * callback is registered only when it is given.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.webview.internal.presentation.WebViewFragment

class WebViewPaymentNavigator(
    private val navigatorHolder: NavigatorHolder
) : WebViewStarter {

    private fun handlePaymentResult(
        paymentCallback: (PaymentResult) -> Unit,
        requestKey: String,
        result: Bundle
    ) {
        // A bundle without a parcelable under ARG_RESULT maps to NoResult, so the callback still
        // gets a value.
        val paymentResult = result.getParcelable<PaymentResult>("ARG_RESULT") ?: PaymentResult.NoResult
        paymentCallback.invoke(paymentResult)
    }

    private fun handleClosedResult(
        onClosedCallback: () -> Unit,
        requestKey: String,
        result: Bundle
    ) {
        // The result key and bundle are ignored; only the fact that the fragment closed is passed
        // on.
        onClosedCallback.invoke()
    }

    override fun showWebView(
        context: Context,
        fragmentContext: BottomSheetArguments,
        onClosedCallback: (() -> Unit)?,
        paymentCallback: ((PaymentResult) -> Unit)?
    ) {
        // If the context is not a FragmentActivity, nothing is shown and no listener is
        // registered.
        val activity = context as? FragmentActivity ?: return
        val fragmentManager = activity.supportFragmentManager

        WebViewFragment.newInstance(fragmentContext)
            .show(fragmentManager, "WebViewFragment")

        if (paymentCallback != null) {
            // Registered with the activity as lifecycle owner, so a later call with the same key
            // replaces this listener, and the listener is removed when the activity is destroyed.
            fragmentManager.setFragmentResultListener("WebViewFragment.PAYMENT_RESULT", activity) { key, bundle ->
                handlePaymentResult(paymentCallback, key, bundle)
            }
        }

        if (onClosedCallback != null) {
            fragmentManager.setFragmentResultListener("web_view_fragment_result", activity) { key, bundle ->
                handleClosedResult(onClosedCallback, key, bundle)
            }
        }
    }

    override fun showWebViewWhenReady(
        fragmentContext: BottomSheetArguments,
        onClosedCallback: (() -> Unit)?,
        paymentCallback: ((PaymentResult) -> Unit)?
    ) {
        // If no navigator is set, the call does nothing; otherwise showWebView runs with the
        // context the navigator passes in.
        navigatorHolder.navigator?.navigate { context ->
            showWebView(context, fragmentContext, onClosedCallback, paymentCallback)
        }
    }
}
