/*
 * Declares the intents the web-view view model emits to its fragment: opening the payment sheet,
 * opening the bottom sheet, or delivering the final payment result.
 */
package org.nordatra.sources.billing.webpay.internal.screens.webview

import unnamed.ContactsIntent
import unnamed.PaymentResult2

internal sealed interface WebPayWebViewEvent : ContactsIntent {

    class ShowPaymentSheet(val paymentUrl: String, val contractId: Int) : WebPayWebViewEvent

    class PaymentResult(val result: PaymentResult2) : WebPayWebViewEvent

    class ShowBottomSheet(
        val paymentUrl: String,
        val contractId: Int,
        val params: Map<String, String>?
    ) : WebPayWebViewEvent
}
