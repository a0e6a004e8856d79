package unnamed

import org.nordatra.billing.domain.external.AppPurchase

/**
 * Interface for performing operations with a purchase list.
 */
interface PurchaseRepository2 {
    /**
     * Asynchronous call to get information about purchases made in the store.
     * @return list of purchases
     */
    suspend fun getPurchases(): List<AppPurchase>

    /**
     * Asynchronous call to consume a bought one-time purchase in the store.
     * @param appPurchase making a purchase
     * @return purchase
     */
    suspend fun consume(appPurchase: AppPurchase): AppPurchase

    /**
     * Asynchronous call to acknowledge a bought purchase in the store.
     * @param appPurchase making a purchase
     * @return purchase
     */
    suspend fun acknowledge(appPurchase: AppPurchase): AppPurchase
}
