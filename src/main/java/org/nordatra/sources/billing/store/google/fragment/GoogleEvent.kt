/*
 * Defines the two events a Google billing screen sends to its fragment: a finished payment result
 * to hand back, or a billing flow to launch.
 */
package org.nordatra.sources.billing.store.google.fragment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import unnamed.ContactsIntent
import unnamed.PaymentResult2

internal sealed interface GoogleEvent : ContactsIntent {
    class ResultEvent(val result: PaymentResult2) : GoogleEvent
    class BillingLaunchEvent(val billingClient: BillingClient, val params: BillingFlowParams) : GoogleEvent
}
