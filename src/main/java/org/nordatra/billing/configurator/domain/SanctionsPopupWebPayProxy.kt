/*
 * Lets WebPay purchases be used wherever a StoreRepository is expected, with sourceRepository
 * doing all the work. This class adds only thread and timing control for starting a purchase.
 */
package org.nordatra.billing.configurator.domain

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.data.webpay.WebPayStoreRepository
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.billing.domain.external.StoreRepository

/**
 * StoreRepository для WebPay, который проксирует все вызовы в sourceRepository;
 * startPurchaseFlow запускается через Single на главном потоке
 */
class SanctionsPopupWebPayProxy(private val sourceRepository: WebPayStoreRepository) : StoreRepository {
    /**
     * The placeholder true is emitted on the main thread when the result is subscribed, and
     * flatMap then calls sourceRepository.startPurchaseFlow there. The WebPay flow therefore
     * starts only on subscription, not when this method is called, and its purchase or error
     * passes through unchanged.
     */
    override fun startPurchaseFlow(callback: ActivityResultCallback, oldSku: String?, sku: String, params: Map<String, Any?>?): Single<AppPurchase> {
        val observable = Single
            .create<Boolean> { emitter ->
                emitter.onSuccess(true)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap { sourceRepository.startPurchaseFlow(callback, oldSku, sku, params) }
        return observable
    }

    override fun acknowledge(appPurchase: AppPurchase): Single<AppPurchase> = sourceRepository.acknowledge(appPurchase)

    override fun consume(appPurchase: AppPurchase): Single<AppPurchase> = sourceRepository.consume(appPurchase)

    override fun getPurchaseHistory(): Single<List<String>> = sourceRepository.getPurchaseHistory()

    override fun getPurchases(): Single<List<AppPurchase>> = sourceRepository.getPurchases()

    override fun getSkuDetails(fmkSkuIds: List<String>): Single<List<AppSkuDetails>> = sourceRepository.getSkuDetails(fmkSkuIds)

    override fun isAvailable(): Boolean = sourceRepository.isAvailable()
}
