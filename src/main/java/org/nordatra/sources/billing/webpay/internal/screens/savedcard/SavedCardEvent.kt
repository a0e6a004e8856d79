/*
 * Commands the saved-card view model sends to its fragment: hand back a payment result, or open a
 * payment page with or without extra parameters.
 */
package org.nordatra.sources.billing.webpay.internal.screens.savedcard

import unnamed.ContactsIntent
import unnamed.PaymentResult2

internal sealed interface SavedCardEvent : ContactsIntent {

    class ResultReceived(val result: PaymentResult2) : SavedCardEvent

    class OpenUrl(
        val url: String,
        val contractId: Int
    ) : SavedCardEvent

    /**
     * A null params map is passed unchanged into the bottom sheet's WebPayBottomSheetParams.
     */
    class OpenUrlWithParams(
        val url: String,
        val contractId: Int,
        val params: Map<String, String>?,
    ) : SavedCardEvent

}
