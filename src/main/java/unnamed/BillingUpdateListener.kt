package unnamed

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal class BillingUpdateListener : PurchaseListener2 {

    /**
     * Purchase updates are accepted but ignored: neither the result nor the purchase list is read.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) = Unit
}
