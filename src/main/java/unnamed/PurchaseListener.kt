/*
 * Callback interface that receives an AppPurchase through onPurchase.
 */
package unnamed

import org.nordatra.billing.domain.external.AppPurchase

interface PurchaseListener {
    fun onPurchase(appPurchase: AppPurchase)
}
