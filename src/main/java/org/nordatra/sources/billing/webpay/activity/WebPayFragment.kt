/*
 * Shows a full-screen dialog whose WebView loads a payment page and reports the outcome to the
 * caller as a fragment result. The page calls back through a JavaScript object registered as
 * PaymentInterface. Its success, error and close calls, like the back key, all go to sendResult
 * with the matching code. sendResult publishes a WebPayResult carrying the contract id under the
 * WebPayFragment key, then dismisses the dialog. The WebView is set up and loaded in
 * onViewCreated, follows pause and resume, and is destroyed with the view.
 */
@file:OptIn(KoinInternalApi::class)

package org.nordatra.sources.billing.webpay.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.nordatra.sources.billing.paymethods.webpay.R
import org.nordatra.styles.parent.R as StylesR
import unnamed.BuildConfigProvider
import unnamed.FragmentResults

internal class WebPayFragment : DialogFragment(R.layout.web_pay_activity) {
    companion object Factory {

        /**
         * The contract id is returned unchanged in every WebPayResult this fragment sends.
         */
        fun create(url: String, contractId: Int): WebPayFragment {
            return WebPayFragment().apply {
                arguments = bundleOf(
                    "payment_url" to url,
                    "contract_identifier" to contractId,
                )
            }
        }
    }

    /**
     * A missing URL becomes an empty string, which is still handed to loadUrl.
     */
    private val paymentUrl by lazy { arguments?.getString("payment_url").orEmpty() }

    /**
     * Yields -1 both when the key is absent and when there are no arguments at all.
     */
    private val contractId by lazy { arguments?.getInt("contract_identifier", -1) ?: -1 }

    /**
     * Lazy caches the first value, so the first read must come after the view exists; otherwise
     * null stays cached.
     */
    private val webView by lazy { view?.findViewById<WebView?>(R.id.webView) }

    private val config: BuildConfigProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(BuildConfigProvider::class, null, null)
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Every navigation is loaded inside this same WebView, and returning true tells
            // WebView it was handled here.
            view?.loadUrl(request?.url.toString())
            return true
        }

        // Deprecated overload still called by older Android versions; @Keep stops code shrinking
        // from removing it.
        @Keep
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            return if (url != null) {
                view?.loadUrl(url)
                true
            } else {
                false
            }
        }

        // Plain http requests lose access to the payment bridge
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // This callback runs off the main thread, where WebView calls can throw. The catch
            // retries the removal on the view's thread via post.
            if (request.url.scheme == "http") {
                try {
                    webView?.removeJavascriptInterface("PaymentInterface")
                } catch (ignored: Exception) {
                    view.post {
                        webView?.removeJavascriptInterface("PaymentInterface")
                    }
                }
            }
            // The request itself still loads normally; only the bridge is taken away.
            return super.shouldInterceptRequest(view, request)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, StylesR.style.FullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener { _, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
                cancel()
                true
            } else {
                false
            }
        }
        return dialog
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Remote inspection of page contents is switched on only in debug builds.
        if (config.isDebugBuild()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        webView?.webViewClient = webViewClient
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView?.settings?.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        // Bridge calls arrive on a WebView background thread, so each one hops to the UI thread
        // before touching the fragment. requireActivity throws if the fragment has been detached
        // by then.
        webView?.addJavascriptInterface(object {
            @JavascriptInterface
            fun success(data: String?) {
                requireActivity().runOnUiThread { succeed(data) }
            }

            @JavascriptInterface
            fun error(data: String?) {
                requireActivity().runOnUiThread { fail(data) }
            }

            @JavascriptInterface
            fun close() {
                requireActivity().runOnUiThread { cancel() }
            }
        }, "PaymentInterface")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
        webView?.loadUrl(paymentUrl)
    }

    override fun onDestroyView() {
        // Destroys the WebView before the view hierarchy goes away, releasing its resources.
        webView?.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    private fun cancel() {
        sendResult(WebPayResult.ResultCode.CANCELED, null)
    }

    private fun succeed(data: String?) {
        sendResult(WebPayResult.ResultCode.SUCCESS, data)
    }

    private fun fail(data: String?) {
        sendResult(WebPayResult.ResultCode.FAILURE, data)
    }

    private fun sendResult(resultCode: WebPayResult.ResultCode, data: String?) {
        // Once state is saved, setting a result and dismissing would fail with state loss. The
        // result is dropped instead, so a callback arriving then is lost.
        if (isStateSaved) return
        // The request key WebPayFragment and the bundle key must match what the caller reads.
        FragmentResults.setFragmentResult(
            this@WebPayFragment,
            "WebPayFragment",
            bundleOf(
                "WebPayBottomSheetFragmentResult" to WebPayResult(
                    resultCode,
                    contractId,
                    data
                )
            )
        )
        dismiss()
    }
}
