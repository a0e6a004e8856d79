package org.nordatra.billing.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.billing.domain.external.NativeStoreRepository

/** The app store's purchases: restoring them to billing, and where a store product is bought. */
class StoreInteractor(
    private val storeRepository: NativeStoreRepository,
    private val purchaseHandler: PurchaseHandler,
) {
    /** Hands every purchase the store holds to billing again, one after another; a store with none completes at once. */
    fun restoreAll(): Completable =
        storeRepository.getPurchases()
            .flatMapObservable { purchases -> Observable.fromIterable(purchases) }
            .concatMap { purchase -> purchaseHandler.handlePurchase(purchase, restore = true) }
            .ignoreElements()

    /** The store's details (prices, periods) of the given products; products the store does not sell are left out. */
    fun getSkuDetails(skus: List<String>): Single<List<AppSkuDetails>> = storeRepository.getSkuDetails(skus)

    /**
     * Buys the product in the store's purchase flow and hands the purchase to billing, with the
     * caller's analytics attributes; a purchase the store refuses or cannot start ends in its error.
     * With oldSku the purchase replaces that subscription.
     */
    fun buy(
        sku: String,
        payment: ActivityResultCallback,
        additionalAnalyticsInfo: Map<String, Any>? = null,
        oldSku: String? = null,
    ): Single<AppPurchase> =
        storeRepository.startPurchaseFlow(payment, oldSku, sku, additionalAnalyticsInfo)
            .flatMap { purchase ->
                purchaseHandler.handlePurchase(purchase, restore = false, params = additionalAnalyticsInfo).firstOrError()
            }

    /**
     * The address where the given store product is bought. The phone's store sells only in its own
     * purchase flow, so it has none: this always throws IllegalStateException.
     */
    fun getPurchaseUrl(storeProductId: String): String {
        error("Google store can not get purchase link")
    }
}
