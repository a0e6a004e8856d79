package org.nordatra.sources.billing.webpay.internal.screens.webview

import unnamed.ContactsIntent
import unnamed.PurchaseResult

/**
 * The interface is sealed, so the fragment's when covers every event.
 */
internal sealed interface WebPayWebViewEvent : ContactsIntent {

    class ShowPaymentSheet(val paymentUrl: String, val contractId: Int) : WebPayWebViewEvent

    class PaymentResult(val result: PurchaseResult) : WebPayWebViewEvent

    /**
     * params may be null.
     */
    class ShowBottomSheet(
        val paymentUrl: String,
        val contractId: Int,
        val params: Map<String, String>?
    ) : WebPayWebViewEvent
}
