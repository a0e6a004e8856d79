/*
 * Routes StoreRepository calls to a payment-store implementation chosen from the available payment
 * options, and sends SKUs that come back missing to analytics. The default store is resolved once,
 * lazily, from payMethodRepository.defaultStore, while per-option calls resolve a
 * WebPayStoreRepository from Koin using the option's name, type, order parameters and current
 * currency. Every product request passes through reportMissingSkus on both success and error.
 * getAllSkuDetails queries several options one after another through a suspend bridge over the Rx
 * Single, then merges the results by SKU label and option.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType

class ChooseStoreRepositoryProxy(
    private val nativeStoreRepository: PaymentStore,
    private val payMethodRepository: StoreListingProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val currencyProvider: CurrencyProvider,
    private val buildConfigProvider: BuildConfigProvider
) : StoreRepository {
    
    /**
     * The choice is made on first access and kept for the proxy's lifetime, so later changes to
     * defaultStore do not reach getStore, getPurchaseLink, isBillingTypeSupported or
     * onProductPurchased; unmatched option types fall back to the native store.
     */
    private val chooseStore = kotlin.lazy<StoreRepository> {
        when (val payMethod = payMethodRepository.defaultStore) {
            is PaymentOption.Browser -> resolveBrowserStore(payMethod)
            is PaymentOption.WebPay -> resolveWebPayStore(payMethod)
            is PaymentOption.Store -> nativeStoreRepository
            is PaymentOption.SavedCard -> resolveSavedCardStore(payMethod)
            is PaymentOption.Sbp -> resolveSbpStore(payMethod)
            else -> nativeStoreRepository
        }
    }
    
    private fun getChooseStore(): StoreRepository = chooseStore.value
    
    /**
     * Unlike chooseStore, this resolves on every call, so each web-style option triggers a fresh
     * Koin lookup.
     */
    private fun selectStore(payMethod: PaymentOption): StoreRepository {
        return when (payMethod) {
            is PaymentOption.Store -> nativeStoreRepository
            is PaymentOption.Browser -> resolveBrowserStore(payMethod)
            is PaymentOption.WebPay -> resolveWebPayStore(payMethod)
            is PaymentOption.SavedCard -> resolveSavedCardStore(payMethod)
            is PaymentOption.Sbp -> resolveSbpStore(payMethod)
            else -> nativeStoreRepository
        }
    }
    
    /**
     * Koin receives positional parameters in the order name, type, order parameters, currency, and
     * a null currency value becomes an empty string.
     */
    private fun resolveBrowserStore(method: PaymentOption.Browser): WebPayStoreRepository {
        return KoinJavaComponent.get(WebPayStoreRepository::class.java, null) {
            parametersOf(
                method.name,
                method.type,
                method.paramsForOrder,
                currencyProvider.currency.value.orEmpty()
            )
        }
    }
    
    /**
     * The type slot gets an empty string here, where the other web-style options pass method.type.
     */
    private fun resolveSavedCardStore(method: PaymentOption.SavedCard): WebPayStoreRepository {
        return KoinJavaComponent.get(WebPayStoreRepository::class.java, null) {
            parametersOf(
                method.name,
                "",
                method.paramsForOrder,
                currencyProvider.currency.value.orEmpty()
            )
        }
    }
    
    private fun resolveSbpStore(method: PaymentOption.Sbp): WebPayStoreRepository {
        return KoinJavaComponent.get(WebPayStoreRepository::class.java, null) {
            parametersOf(
                method.name,
                method.type,
                method.paramsForOrder,
                currencyProvider.currency.value.orEmpty()
            )
        }
    }
    
    private fun resolveWebPayStore(method: PaymentOption.WebPay): WebPayStoreRepository {
        return KoinJavaComponent.get(WebPayStoreRepository::class.java, null) {
            parametersOf(
                method.name,
                method.type,
                method.paramsForOrder,
                currencyProvider.currency.value.orEmpty()
            )
        }
    }
    
    /**
     * Example: with fmkSkuIds ["a","b"] and details holding one product whose storeId is "a",
     * skusNotFound is ["b"]; null details counts every SKU as missing. If nothing is missing, no
     * event is sent, even when throwable is set.
     */
    private fun reportMissingSkus(
        fmkSkuIds: List<String>,
        details: List<PaymentProduct>?,
        throwable: Throwable?
    ) {
        val skusNotFound = fmkSkuIds.filter { sku ->
            details?.none { it.storeId == sku } ?: true
        }
        if (skusNotFound.isNotEmpty()) {
            val defaultMethod = payMethodRepository.defaultStore
            // A Store option is logged by its name; any other option is logged by its string form.
            val params = mutableMapOf<String, Any?>(
                "failed_skus" to skusNotFound,
                "is_ru" to buildConfigProvider.isRu(),
                "method" to if (defaultMethod is PaymentOption.Store) defaultMethod.name else "$defaultMethod"
            )
            throwable?.let {
                // The error is recorded as its class simple name followed by its message.
                params["exception"] = "${it::class.simpleName}: ${it.message}"
            }
            analyticsTracker.track(AnalyticsEvent.Map("billing_failed_to_get_sku_details", params, unique = true))
        }
    }
    
    // Bridges the Rx request into a cancellable suspension; cancelling disposes the subscription.
    private suspend fun fetchSkuDetails(
        store: StoreRepository,
        skus: List<String>,
        fromStart: Boolean
    ): List<PaymentProduct> = suspendCancellableCoroutine { continuation ->
        if (skus.isEmpty()) {
            // An empty SKU list resumes at once without subscribing to any store.
            continuation.resume(emptyList())
            return@suspendCancellableCoroutine
        }
        
        // The delegate is always asked with forceNative = false; only fromStart is forwarded.
        val single = store.getProducts(skus, forceNative = false, fromStart = fromStart)
            .subscribeOn(Schedulers.io())
        
        val disposable = single.subscribe(
            { continuation.resume(it) },
            { continuation.resumeWithException(it) }
        )
        
        // Disposing on cancellation drops the Rx subscription, so neither callback fires after the
        // caller is cancelled.
        continuation.invokeOnCancellation { disposable.dispose() }
    }
    
    /**
     * Delegates to the cached default store.
     */
    override fun getStore(): BuildConfigProvider.StoreType = getChooseStore().getStore()
    
    override suspend fun getPurchaseLink(product: PaymentProduct): String {
        return getChooseStore().getPurchaseLink(product)
    }
    
    /**
     * Both option lists come straight from payMethodRepository, not from the chosen store.
     */
    override fun getAvailableMethods(): List<PaymentOption> = payMethodRepository.getStores()
    
    override fun getAllMethods(): List<PaymentOption> = payMethodRepository.getFallbackStores()
    
    override fun isBillingTypeSupported(type: BillingInformationBillingType): Boolean {
        return getChooseStore().isBillingTypeSupported(type)
    }
    
    override fun getProducts(
        fmkSkuIds: List<String>,
        payMethod: PaymentOption
    ): Single<List<PaymentProduct>> {
        // The store follows the given payMethod rather than the cached default. doOnEvent runs
        // with details set and throwable null on success, and the reverse on error, before
        // downstream observers see the result.
        return selectStore(payMethod)
            .getProducts(fmkSkuIds, forceNative = false, fromStart = false)
            .doOnEvent { details, throwable ->
                reportMissingSkus(fmkSkuIds, details, throwable)
            }
    }
    
    override fun getProducts(
        fmkSkuIds: List<String>,
        forceNative: Boolean,
        fromStart: Boolean
    ): Single<List<PaymentProduct>> {
        // forceNative only picks the native store here; the delegate itself is still called with
        // forceNative = false.
        val source = if (forceNative) {
            nativeStoreRepository
        } else {
            getChooseStore()
        }
        return source
            .getProducts(fmkSkuIds, forceNative = false, fromStart = fromStart)
            .doOnEvent { details, throwable ->
                reportMissingSkus(fmkSkuIds, details, throwable)
            }
    }
    
    /**
     * Returns SKU label mapped to a map of payment option to product, and leaves out SKUs that no
     * option returned.
     */
    suspend fun getAllSkuDetails(
        skus: List<String>,
        fromStart: Boolean,
        isPromotion: Boolean,
        isAll: Boolean
    ): Map<String, Map<PaymentOption, PaymentProduct>> {
        return try {
            val methods = when {
                // isAll wins over isPromotion, and distinct removes options that appear in both
                // lists.
                isAll -> (payMethodRepository.getStores() + payMethodRepository.getFallbackStores()).distinct()
                isPromotion -> payMethodRepository.getFallbackStores()
                else -> payMethodRepository.getStores()
            }
            
            // With no options, every SKU is reported as missing together with an
            // IllegalStateException, and the result is empty.
            if (methods.isEmpty()) {
                reportMissingSkus(
                    skus,
                    null,
                    IllegalStateException("Available methods are empty")
                )
                return emptyMap()
            }
            
            val results = mutableMapOf<String, MutableMap<PaymentOption, PaymentProduct>>()
            // Pre-seeding the keys means that a product whose label is not one of the requested
            // SKUs is dropped by the put below.
            skus.forEach { results[it] = mutableMapOf() }
            
            var lastThrowable: Throwable? = null
            
            // A failing method is remembered and skipped so the other methods still contribute.
            methods.forEach { method ->
                val products = try {
                    val store = selectStore(method)
                    fetchSkuDetails(store, skus, fromStart)
                } catch (e: Throwable) {
                    // Cancellation is rethrown so the coroutine stops instead of being recorded as
                    // a store failure.
                    if (e is CancellationException) throw e
                    lastThrowable = e
                    emptyList()
                }
                products.forEach { product ->
                    results[product.label]?.put(method, product)
                }
            }
            
            // SKUs with no product from any option are removed here.
            val mapResult = results
                .mapNotNull { entry ->
                    if (entry.value.isNotEmpty()) entry.key to entry.value else null
                }
                .toMap()
            
            // The first product found for each SKU stands in for it in the report, together with
            // the last error seen, if any.
            val allProducts = mapResult.values.mapNotNull { it.values.firstOrNull() }
            reportMissingSkus(skus, allProducts, lastThrowable)
            
            mapResult
        } catch (e: Throwable) {
            // Any other failure reports every SKU as missing before the error is rethrown.
            if (e !is CancellationException) reportMissingSkus(skus, null, e)
            throw e
        }
    }
    
    override suspend fun onProductPurchased(productId: String) {
        getChooseStore().onProductPurchased(productId)
    }
}
