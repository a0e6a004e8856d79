/*
 * Events the browser view model emits to its fragment: either a final payment result or a payment
 * page URL to open.
 */
package org.nordatra.sources.billing.webpay.internal.screens.browser

import unnamed.ContactsIntent
import unnamed.PaymentResult2 as PaymentResult

internal sealed interface BrowserEvent : ContactsIntent {
    class ResultEvent(val result: PaymentResult) : BrowserEvent

    class OpenUrlEvent(
        val paymentUrl: String,
        val contractId: Int,
        val params: Map<String, String>?
    ) : BrowserEvent
}
