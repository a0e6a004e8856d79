package org.nordatra.sources.billing.webpay.internal.screens.bottomsheet

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.sources.billing.paymethods.webpay.R
import unnamed.WebPayBottomSheetParams
import unnamed.appendStringParams

/**
 * The payment page in a bottom sheet (the web payment sheet experiment's form of WebPayFragment; written from its
 * callers): it loads the order's page with [WebPayBottomSheetParams.params] and answers under its tag,
 * "WebPayBottomSheetFragment", with a [WebPayBottomSheetResult] at "WebPayBottomSheetFragmentResult" once the page
 * calls the payment bridge (success, error, close) or the sheet is dismissed.
 */
class WebPayBottomSheetFragment : BottomSheetDialogFragment(R.layout.web_pay_activity) {

    private val params: WebPayBottomSheetParams by lazy {
        val arguments = requireArguments()
        (if (Build.VERSION.SDK_INT >= 33) arguments.getParcelable(ARG_PARAMS, WebPayBottomSheetParams::class.java)
        else @Suppress("DEPRECATION") arguments.getParcelable(ARG_PARAMS))
            ?: throw IllegalArgumentException("No arguments for key $ARG_PARAMS")
    }

    private var answered = false

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun success(data: String?) = post(WebPayBottomSheetResult.ResultStatus.SUCCESS, data)

            @JavascriptInterface
            fun error(data: String?) = post(WebPayBottomSheetResult.ResultStatus.FAILURE, data)

            @JavascriptInterface
            fun close() = post(WebPayBottomSheetResult.ResultStatus.CANCELED, null)
        }, "PaymentInterface")
        webView.loadUrl(params.url.appendStringParams(params.params))
    }

    private fun post(status: WebPayBottomSheetResult.ResultStatus, data: String?) {
        activity?.runOnUiThread { answer(status, data) }
    }

    override fun onDestroyView() {
        view?.findViewById<WebView>(R.id.webView)?.destroy()
        super.onDestroyView()
    }

    // A sheet closed without the page's answer is a cancel.
    override fun onDismiss(dialog: android.content.DialogInterface) {
        answer(WebPayBottomSheetResult.ResultStatus.CANCELED, null)
        super.onDismiss(dialog)
    }

    private fun answer(status: WebPayBottomSheetResult.ResultStatus, data: String?) {
        if (answered || isStateSaved) return
        answered = true
        parentFragmentManager.setFragmentResult(
            TAG, bundleOf(RESULT_KEY to WebPayBottomSheetResult(status, params.contractId, data))
        )
        if (!isRemoving) dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_PARAMS = "ARG_PARAMS"
        private const val TAG = "WebPayBottomSheetFragment"
        private const val RESULT_KEY = "WebPayBottomSheetFragmentResult"

        fun create(params: WebPayBottomSheetParams) = WebPayBottomSheetFragment().apply {
            arguments = bundleOf(ARG_PARAMS to params)
        }
    }
}
