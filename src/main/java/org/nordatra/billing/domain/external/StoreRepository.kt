/*
 * Abstracts store billing behind RxJava Singles, covering SKU details, current purchases, purchase
 * history, acknowledging or consuming a purchase, and starting a purchase flow that yields the
 * resulting purchase.
 */
package org.nordatra.billing.domain.external

import io.reactivex.Single
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.json.JSONException

interface StoreRepository {
    fun isAvailable(): Boolean
    fun getSkuDetails(fmkSkuIds: List<String>): Single<List<AppSkuDetails>>
    fun getPurchases(): Single<List<AppPurchase>>
    fun getPurchaseHistory(): Single<List<String>>
    fun acknowledge(appPurchase: AppPurchase): Single<AppPurchase>
    /**
     * The annotation exposes JSONException to Java callers as a checked exception, while Kotlin
     * callers are not forced to catch it.
     */
    @Throws(JSONException::class)
    fun consume(appPurchase: AppPurchase): Single<AppPurchase>
    fun startPurchaseFlow(callback: ActivityResultCallback, oldSku: String?, sku: String, params: Map<String, Any>?): Single<AppPurchase>
}
