package org.nordatra.billing.domain.external

import io.reactivex.Single
import org.nordatra.billing.domain.dto.PurchaseState

/** The handling state of each store purchase, kept between starts. */
interface PurchaseStateRepository {
    fun savePurchaseState(purchaseState: PurchaseState, appPurchase: AppPurchase): Single<AppPurchase>
    fun getPurchaseState(appPurchase: AppPurchase): Single<PurchaseState>
}
