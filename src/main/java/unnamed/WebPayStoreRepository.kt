package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import unnamed.Schedulers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.nordatra.billing.data.webpay.dto.OrderResult
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal open class WebPayStoreRepository(
    private val api: PaymentApi,
    private val uid: String,
    private val skuConverter: SkuConverter,
    private val productGroup: String,
    private val paramsForOrder: Map<String, String>,
    private val currencyCode: String,
    private val priceGroupProvider: EventFlowProvider,
    private val name: String,
    private val json: Json
) : StoreRepository {

    @Serializable
    private class UpgradeData(
        private val contractId: Int,
        private val amount: String
    )

    /**
     * Joins with commas and no trailing separator, e.g. ["a", "b"] gives "a,b"; an empty list
     * gives "".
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
        // Requested skus with no matching product are dropped, so the result can be shorter than
        // the request.
        val grouped = groupBy { it.product.storeId }
        return skus.mapNotNull {
            grouped[it]?.firstOrNull()
        }
    }

    private fun createOrder(
        wrapper: ProductWrapper,
        oldContractId: Int?,
        purchaseAmount: Double?
    ): Single<OrderResult> {
        val product = wrapper.product
        // Upgrade data is sent only when both values are given, e.g. (5, 9.99) encodes as
        // {"contractId":5,"amount":"9.99"}.
        val upgradeData = if (purchaseAmount != null && oldContractId != null) {
            json.encodeToString(UpgradeData.serializer(), UpgradeData(oldContractId, purchaseAmount.toString()))
        } else {
            null
        }
        return api.createLicenseOrder(
                offerId = UUID.randomUUID().toString(),
                storeProduct = wrapper.details.productId,
                storeId = product.storeId,
                price = wrapper.details.price,
                title = product.description,
                priceGroup = wrapper.details.priceGroup,
                locale = LocaleProvider.getLanguage(),
                upgradeData = upgradeData,
                paramsForOrder = paramsForOrder
            ).unwrapAll()
            .subscribeOn(Schedulers.io())
    }

    private fun fetchWrappers(fmkSkuIds: List<String>): Single<List<ProductWrapper>> {
        // Store ids are computed once and used for the request, the filter and the final ordering.
        val storeIds = fmkSkuIds.map { skuConverter.convert(it) }
        // The cast throws if the current price-group event is null or is not a PriceGroup, so a
        // price group must already be published before products are fetched.
        val priceGroupId: String = (priceGroupProvider.events.value as PriceGroup).id()
        return api.getProducts(
            uid = uid,
            priceGroup = priceGroupId,
            storeIds = storeIds.joinSkuIds(),
            productGroup = productGroup,
            currencyCode = currencyCode
        )
            .unwrapAll()
            .flatMapObservable { Observable.fromIterable(it) }
            .filter { it.sku in storeIds }
            .map { ProductWrapper(WebPayProduct.from(it, skuConverter, it.sku), it) }
            .toList()
            .map { it.matchSkus(storeIds) }
            .subscribeOn(Schedulers.io())
    }

    override fun storeType(): StoreType {
        // Only the exact, case-sensitive name "RazorPay" selects RAZOR.
        return if (name == "RazorPay") StoreType.RAZOR else StoreType.SITE
    }

    override suspend fun paymentUrl(sku: PaymentProduct): String {
        return suspendCancellableCoroutine {
            // A WebPayProduct already holds its purchase details, so no fetch is needed; any other
            // product is looked up and fails with SkuNotFound if nothing matches.
            val steps = when (sku) {
                is WebPayProduct -> Single.just(ProductWrapper(sku, sku.purchase))
                else -> fetchWrappers(listOf(sku.storeId)).map { wrappers ->
                    wrappers.firstOrNull() ?: throw InAppBuyError.SkuNotFound(
                        store = "webpay",
                        message = "productGroup=$productGroup, paramsForOrder=$paramsForOrder, currencyCode=$currencyCode"
                    )
                }
            }

            val jb = steps
                .flatMap { order ->
                    createOrder(order, null, null)
                        .observeOn(Schedulers2.main())
                        .map { result ->
                            result.url
                        }
                }
                .subscribe(it::resume, it::resumeWithException)

            // Disposing stops the request when the caller's coroutine is cancelled.
            it.invokeOnCancellation { jb.dispose() }
        }
    }

    override fun paymentOptions(): List<PaymentOption> = emptyList()

    override fun availablePaymentOptions(): List<PaymentOption> = emptyList()

    override fun isBillingTypeSupported(type: BillingInformationBillingType): Boolean {
        return false
    }

    override fun loadProducts(fmkSkuIds: List<String>, payMethod: PaymentOption): Single<List<PaymentProduct>> {
        return Single.just(emptyList())
    }

    override fun observeProducts(
        fmkSkuIds: List<String>,
        forceNative: Boolean,
        fromStart: Boolean
    ): Single<List<PaymentProduct>> {
        return fetchWrappers(fmkSkuIds)
            .map { it.map { productWrapper -> productWrapper.product } }
            .observeOn(Schedulers2.main())
    }

    override suspend fun consumeProduct(productId: String) {
        //noop
    }
}
