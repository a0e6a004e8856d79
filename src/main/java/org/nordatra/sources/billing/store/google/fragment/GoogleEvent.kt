package org.nordatra.sources.billing.store.google.fragment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import unnamed.BaseState
import unnamed.PaymentResult

internal sealed interface GoogleEvent : BaseState {
    class ResultEvent(val result: PaymentResult) : GoogleEvent
    class BillingLaunchEvent(val billingClient: BillingClient, val params: BillingFlowParams) : GoogleEvent
}
