/*
 * Lists web-checkout products and creates payment orders through a payment API. fetchWrappers
 * converts framework skus to store skus, requests products for the current price group, keeps the
 * requested ones and pairs each with a PurchaseProduct. getProducts hands those products to the
 * main thread. getPurchaseLink turns a product into such a pair, creates an order and resumes the
 * caller with the order's URL. Payment methods, billing types and the per-method product lookup
 * all report nothing available.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Currency
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal open class WebPayStoreRepository(
    private val api: PaymentApi2,
    private val uid: String,
    private val skuConverter: SkuConverter,
    private val productGroup: String,
    private val paramsForOrder: Map<String, String>,
    private val currencyCode: String,
    private val priceGroupProvider: EventFlowProvider,
    private val name: String,
    private val json: Json
) : StoreRepository {

    /** A web product and the backend's price of it. */
    private class ProductWrapper(val product: PurchaseProduct, val details: SkuProductInfo)

    /**
     * Encoded to a JSON string and sent as upgradeSubscription when an old contract is being
     * upgraded.
     */
    @Serializable
    private class UpgradeData(
        private val contractId: Int,
        private val amount: String
    )

    /**
     * Puts commas only between items, so ["a", "b", "c"] becomes "a,b,c" with no trailing comma.
     */
    private fun List<String>.joinSkuIds(): String = buildString {
        this@joinSkuIds.forEachIndexed { index, item ->
            append(item)

            if (index < this@joinSkuIds.lastIndex) {
                append(",")
            }
        }
    }

    // Picks the first product for each requested sku, in the order of the requested skus.
    private fun List<ProductWrapper>.matchSkus(skus: List<String>): List<ProductWrapper> {
        // groupBy keeps the API's order within each sku, so the first returned entry wins. Skus
        // with no product are dropped, and a sku requested twice yields the same wrapper twice.
        val grouped = groupBy { it.product.storeId }
        return skus.mapNotNull {
            grouped[it]?.firstOrNull()
        }
    }

    private fun createOrder(
        wrapper: ProductWrapper,
        oldContractId: Int?,
        purchaseAmount: Double?
    ): Single<LicenseOrderResponse.Order> {
        val product = wrapper.product
        // Upgrade data is built only when both values are given; getPurchaseLink passes null for
        // both. An amount of 9.5 is sent as "9.5".
        val upgradeData = if (purchaseAmount != null && oldContractId != null) {
            json.encodeToString(UpgradeData.serializer(), UpgradeData(oldContractId, purchaseAmount.toString()))
        } else {
            null
        }
        // The UUID is made inside the block, so every subscription creates a separate order.
        return rxSingle {
            val response = api.createPaymentOrder(
                uuid = UUID.randomUUID().toString(),
                productId = wrapper.details.productId,
                productSku = product.storeId,
                price = wrapper.details.price,
                currency = wrapper.details.currency,
                priceGroup = wrapper.details.priceGroup,
                // The device's language is a guess.
                language = LocaleProvider.getLanguage(),
                upgradeSubscription = upgradeData,
                params = paramsForOrder
            )
            // A response without an order fails the Single with the backend's error code and text.
            response.order ?: throw InAppBuyError.PurchaseFailed("createLicenseOrder: ${response.error} ${response.errorText}")
        }
            .subscribeOn(Schedulers.io())
    }

    private fun fetchWrappers(fmkSkuIds: List<String>): Single<List<ProductWrapper>> {
        // The converted ids serve three purposes: the request, the filter below and the final
        // ordering.
        val storeIds = fmkSkuIds.map { skuConverter.convertFmkSkuToStoreSku(it) }
        // The price group is read when this method is called, not when the Single is subscribed.
        val priceGroupId: Int = priceGroupProvider.events.value.group
        return rxSingle {
            api.getProducts(
                userId = uid,
                priceGroup = priceGroupId,
                sku = storeIds.joinSkuIds(),
                productGroup = productGroup,
                currency = currencyCode
            ).result.flatMap { (sku, details) -> details.values.map { SkuProductInfo(sku, it) } }
        }
            .flatMapObservable { Observable.fromIterable(it) }
            .filter { it.sku in storeIds }
            .map { ProductWrapper(it.toProduct(skuConverter.convertStoreSkuToFmkSku(it.sku)), it) }
            .toList()
            .map { it.matchSkus(storeIds) }
            .subscribeOn(Schedulers.io())
    }

    override fun getStore(): BuildConfigProvider.StoreType {
        // Only the exact name "RazorPay" selects RAZOR; any other name, including other casings,
        // gives SITE.
        return if (name == "RazorPay") BuildConfigProvider.StoreType.RAZOR else BuildConfigProvider.StoreType.SITE
    }

    override suspend fun getPurchaseLink(sku: PaymentProduct): String {
        return suspendCancellableCoroutine {
            // A web product (PurchaseProduct) already holds its purchase details, so no fetch is needed; any other
            // product is looked up and fails with SkuNotFound if nothing matches.
            val steps = when (sku) {
                is PurchaseProduct -> Single.just(ProductWrapper(sku, sku.dtoPay))
                else -> fetchWrappers(listOf(sku.storeId)).map { wrappers ->
                    wrappers.firstOrNull() ?: throw InAppBuyError.SkuNotFound(
                        source = "webpay",
                        details = "productGroup=$productGroup, paramsForOrder=$paramsForOrder, currencyCode=$currencyCode"
                    )
                }
            }

            // Only the order's URL reaches the coroutine, and it is delivered on the main thread.
            val jb = steps
                .flatMap { order ->
                    createOrder(order, null, null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { result ->
                            result.url
                        }
                }
                .subscribe(it::resume, it::resumeWithException)

            // Disposing the subscription on cancellation stops the chain from resuming a cancelled
            // continuation.
            it.invokeOnCancellation { jb.dispose() }
        }
    }

    override fun getAllMethods(): List<PaymentOption> = emptyList()

    override fun getAvailableMethods(): List<PaymentOption> = emptyList()

    override fun isBillingTypeSupported(type: BillingInformationBillingType): Boolean {
        return false
    }

    override fun getProducts(fmkSkuIds: List<String>, payMethod: PaymentOption): Single<List<PaymentProduct>> {
        return Single.just(emptyList())
    }

    override fun getProducts(
        fmkSkuIds: List<String>,
        forceNative: Boolean,
        fromStart: Boolean
    ): Single<List<PaymentProduct>> {
        // Returns the matched products in the order of the requested skus, with unknown skus left
        // out.
        return fetchWrappers(fmkSkuIds)
            .map { it.map<ProductWrapper, PaymentProduct> { productWrapper -> productWrapper.product } }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override suspend fun onProductPurchased(productId: String) {
        //noop
    }
}

/** The backend's price as a product (the currency's sign, USD for an unknown code, the ruble's as ₽). */
private fun SkuProductInfo.toProduct(fmkSku: String): PurchaseProduct {
    // Currency.getInstance throws for a code it does not know; any such failure falls back to USD.
    val currency = try {
        Currency.getInstance(this.currency)
    } catch (e: Exception) {
        Currency.getInstance("USD")
    }
    // When the currency's symbol comes back as the plain code "RUB", it is replaced with the ₽
    // sign.
    return PurchaseProduct(this, fmkSku, currency, if (currency.symbol == "RUB") "₽" else currency.symbol)
}
