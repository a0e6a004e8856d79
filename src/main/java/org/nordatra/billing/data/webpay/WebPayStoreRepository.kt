/*
 * Implements the store repository for web payments: products and orders come from a remote API,
 * and payment happens in the WebPay activity. Product lookups convert app SKUs to store SKUs,
 * fetch them on the io scheduler, and keep one result per requested SKU in request order. A
 * purchase looks up its SKU and creates a payment order with a fresh UUID. It then switches to the
 * main thread, registers a result callback and opens the payment screen, and the activity result
 * with this class's request code completes the Single. Consume and acknowledge return the given
 * purchase unchanged, and the purchase and history queries return empty lists.
 */
package org.nordatra.billing.data.webpay

import android.app.Activity

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.network.mapResponseExceptions
import org.nordatra.base.utils.ext.withUrlParams
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.data.webpay.dto.OrderResult
import org.nordatra.billing.data.webpay.retrofit.WebPayApi
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.billing.domain.external.StoreRepository
import org.nordatra.utils.LocaleUtils

open class WebPayStoreRepository(
    private val api: WebPayApi,
    private val uid: String,
    private val skuConverter: SkuConverter,
    private val productGroup: String,
    private val paramsForOrder: Map<String, String>,
    private val priceGroup: (() -> Int),
) : StoreRepository {

    override fun consume(appPurchase: AppPurchase): Single<AppPurchase> = Single.just(appPurchase)

    override val isAvailable: Boolean
        get() = true

    override fun getPurchases(): Single<List<AppPurchase>> = Single.just(listOf())

    override fun acknowledge(appPurchase: AppPurchase) = Single.just(appPurchase)

    override fun getPurchaseHistory(): Single<List<String>> = Single.just(listOf())

    override fun startPurchaseFlow(
        callback: ActivityResultCallback,
        oldSku: String?,
        sku: String,
        params: Map<String, Any>?
    ): Single<AppPurchase> {
        // If the API returns nothing for the SKU, first() throws NoSuchElementException inside map
        // and the returned Single fails with it.
        return getSkuDetailsWrappers(listOf(sku))
            .map { it.first() }
            .flatMap { skuDetailsWrapper ->
                getOrderPayment(skuDetailsWrapper).map { it to skuDetailsWrapper }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { (result, skuDetailsWrapper) ->
                buy(
                    paymentUrl = result.url,
                    contractId = result.contractId,
                    callback = callback,
                    skuDetailsWrapper = skuDetailsWrapper,
                    params = params
                )
            }
    }

    override fun getSkuDetails(fmkSkuIds: List<String>): Single<List<AppSkuDetails>> {
        return getSkuDetailsWrappers(fmkSkuIds)
            .map { it.map { item -> item.details } }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * priceGroup() is invoked while the request is being built, not when it is subscribed. For
     * example, app SKUs ["a","b"] that convert to ["A","B"] are sent as the single string "A,B".
     */
    private fun getSkuDetailsWrappers(fmkSkuIds: List<String>): Single<List<SkuDetailsWrapper>> {
        val skuIds = fmkSkuIds.map(skuConverter::convertFmkSkuToStoreSku)

        return api.getProducts(uid, priceGroup(), skuIds.toStringViaCommas(), productGroup)
            .mapResponseExceptions()
            .flatMapObservable { Observable.fromIterable(it) }
            .filter { skuIds.contains(it.sku) }
            .map { SkuDetailsWrapper(WebPaySkuDetails.create(it, skuConverter, it.sku), it) }
            .toList()
            .map { filterBySkuAndCurrency(it, skuIds) }
            .subscribeOn(Schedulers.io())
    }

    private fun List<String>.toStringViaCommas() = joinToString(",")

    /**
     * Groups the wrappers by store SKU and keeps the first one for each requested SKU, in the
     * order of skuIds. For example, skuIds [B, A] with results [A1, B1, A2] give [B1, A1]. SKUs
     * with no result are left out, and a SKU requested twice appears twice.
     */
    private fun filterBySkuAndCurrency(
        skuDetailsList: List<SkuDetailsWrapper>,
        skuIds: List<String>
    ): List<SkuDetailsWrapper> {
        val skuToDetails = mutableMapOf<String, MutableList<SkuDetailsWrapper>>()
        skuDetailsList.forEach { details ->
            val sku = details.details.sku
            skuToDetails.getOrPut(sku) { mutableListOf() }.add(details)
        }

        return skuIds
            .mapNotNull { skuToDetails[it]?.firstOrNull() }
    }

    /**
     * Open so that a subclass can replace how the payment screen is shown.
     */
    protected open fun buy(
        paymentUrl: String,
        contractId: Int,
        callback: ActivityResultCallback,
        skuDetailsWrapper: SkuDetailsWrapper,
        params: Map<String, Any>?
    ): Single<AppPurchase> {
        return Single.create<AppPurchase> { emitter ->
            val activity = callback as? Activity
                ?: throw IllegalArgumentException("ExposeOnActivityResultCallback should be Activity")

            // The callback is registered before the activity starts, so its result always has a
            // handler waiting.
            setCallback(callback, emitter, skuDetailsWrapper)
            WebPayActivity.show(
                activity = activity,
                paymentUrl = paymentUrl.withUrlParams(params),
                contractId = contractId,
                requestCode = REQUEST_CODE_BUY
            )
        }
    }

    private fun setCallback(
        callback: ActivityResultCallback,
        emitter: SingleEmitter<AppPurchase>,
        skuDetailsWrapper: SkuDetailsWrapper
    ) {
        // Results with any other request code are ignored, and the Single stays pending until a
        // result with the buy request code arrives.
        callback.setCallback { requestCode, resultCode, data ->
            if (requestCode == REQUEST_CODE_BUY) {
                val purchase = WebPayPurchase(
                    skuDetailsWrapper = skuDetailsWrapper,
                    skuConverter = skuConverter,
                    contractId = data?.getIntExtra("contract_identifier", -1)?.takeIf { it != -1 }
                )
                when (resultCode) {
                    Activity.RESULT_OK -> emitter.onSuccess(purchase)
                    Activity.RESULT_CANCELED -> emitter.onError(InAppBuyError.CanceledByUser())
                    else -> emitter.onError(InAppBuyError.ActivityResultNotOk())
                }
            }
        }
    }

    private fun getOrderPayment(skuDetailsWrapper: SkuDetailsWrapper): Single<OrderResult> {
        val details = skuDetailsWrapper.details
        // Each order gets a new random UUID as its uid argument, separate from the uid given to
        // the constructor.
        val orderId = UUID.randomUUID().toString()
        return api.getPaymentOrder(
            uid = orderId,
            productSid = skuDetailsWrapper.dtoPay.productId,
            sku = details.sku,
            originalPrice = skuDetailsWrapper.dtoPay.price,
            currency = details.priceCurrencyCode,
            userGroup = skuDetailsWrapper.dtoPay.priceGroup,
            locale = LocaleUtils.getLanguage(),
            paramsForOrder = paramsForOrder
        )
            .mapResponseExceptions()
            .subscribeOn(Schedulers.io())
    }

    companion object {

        /**
         * Request code given to the payment activity and checked in setCallback to recognise its
         * result.
         */
        private const val REQUEST_CODE_BUY = 312
    }
}
