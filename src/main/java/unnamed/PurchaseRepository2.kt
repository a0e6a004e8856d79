package unnamed

import org.nordatra.billing.domain.external.AppPurchase

/**
 * Interface for performing operations with a purchase list.
 */
internal interface PurchaseRepository2 {
    /**
     * Asynchronous call to get information about purchases made in the store.
     * @return list of purchases
     */
    suspend fun queryPurchases(): List<AppPurchase>

    /**
     * Asynchronous call to save information about purchases.
     * @param appPurchase making a purchase
     * @return purchase
     */
    suspend fun savePurchase(appPurchase: AppPurchase): AppPurchase

    /**
     * Asynchronous call for purchase validation.
     * @param appPurchase making a purchase
     * @return purchase
     */
    suspend fun verifyPurchase(appPurchase: AppPurchase): AppPurchase
}
