/*
 * Commands the view model emits for the fragment: start SBP tokenization, open confirmation at a
 * redirect address, or hand the final payment result to the caller.
 */
package org.nordatra.sources.billing.sbp.ru

import unnamed.ContactsIntent
import unnamed.PaymentResult2

sealed interface SbpEffect : ContactsIntent {
    class StartPayment(
        val amount: Double,
        val title: String,
        val isSubscription: Boolean,
        val mobileSdkKey: String,
        val shopId: String,
    ) : SbpEffect

    class OpenConfirmation(
        val redirectTo: String,
        val mobileSdkKey: String,
        val shopId: String,
    ) : SbpEffect

    class Finished(val result: PaymentResult2) : SbpEffect
}
