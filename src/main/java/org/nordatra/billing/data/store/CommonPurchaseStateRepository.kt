/*
 * Wraps PurchasesPreferences in RxJava Singles. Reads and writes run inside map, so they happen on
 * subscription, and store exceptions surface as Single errors.
 */
package org.nordatra.billing.data.store

import io.reactivex.Single
import org.nordatra.billing.domain.dto.PurchaseState
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.PurchaseStateRepository

internal class CommonPurchaseStateRepository(
    private val prefs: PurchasesPreferences
) : PurchaseStateRepository {

    override fun savePurchaseState(purchaseState: PurchaseState, appPurchase: AppPurchase): Single<AppPurchase> =
        Single.just<AppPurchase>(appPurchase)
            .map { purchase ->
                purchase.apply {
                    // apply returns the same purchase, so the Single emits its input after the
                    // state is written.
                    prefs.save(purchaseState, purchase)
                }
            }

    override fun getPurchaseState(appPurchase: AppPurchase): Single<PurchaseState> =
        Single.just(appPurchase).map { prefs.get(it) }
}
