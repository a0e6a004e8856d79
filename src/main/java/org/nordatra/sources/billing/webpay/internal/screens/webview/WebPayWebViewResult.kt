/*
 * Defines the three outcomes child screens report to the web-view view model, plus the keys used
 * to publish the final payment result upward.
 */
package org.nordatra.sources.billing.webpay.internal.screens.webview

internal const val WEB_PAY_WEB_VIEW_REQUEST_KEY = "WebPayFragmentTag"
internal const val WEB_PAY_WEB_VIEW_ARG_RESULT = "WEB_PAY_WEB_VIEW_ARG_RESULT"

sealed interface WebPayWebViewResult {

    class Success(val contractId: Int) : WebPayWebViewResult

    data object ResultNotOk : WebPayWebViewResult

    data object ResultCanceled : WebPayWebViewResult
}
