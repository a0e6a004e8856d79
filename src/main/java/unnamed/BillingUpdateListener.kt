/*
 * Receives Play Billing purchase updates and ignores them; onPurchasesUpdated reads neither the
 * result nor the purchases.
 */
package unnamed

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

internal class BillingUpdateListener : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) = Unit
}
