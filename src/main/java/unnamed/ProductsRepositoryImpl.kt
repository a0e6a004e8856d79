/*
 * Loads store prices for subscription products and price groups, caches them per sku and payment
 * option, and works out an upgrade price for users who bought the app but are not premium. start()
 * launches two collectors on an IO scope. A price group change starts loadAllProducts, which waits
 * for the currency to be set up and then clears and refills skuDetailsCache. A billing update
 * refreshes the cached upgrade price. getProducts and getSkuDetails first wait for any running
 * load, then read the cache under currencyMutex, and fetch and store whatever is missing; a failed
 * full load is retried after a delay that doubles each time.
 */
package unnamed

import java.util.Currency
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.math.pow
import kotlinx.coroutines.CoroutineExceptionHandler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod

/**
 * Implements three interfaces over one shared state: the sku cache, the upgrade price cache and
 * the current price group, all touched from coroutines on Dispatchers.IO.
 */
class ProductsRepositoryImpl(
    private val storeRepository: StoreRepository,
    private val priceGroupProvider: EventFlowProvider,
    private val skuDetailsLoader: ChooseStoreRepositoryProxy,
    private val currencyProvider: CurrencyProvider,
    private val nativeStoreRepository: PaymentStore,
    private val buildConfigProvider: BuildConfigProvider,
    private val billingInteractor: SubscriptionManager,
    private val webPayRepository: WebPayRepository,
    private val sbpAvailabilityProvider: ConnectionChecker
) : ProductsRepository, ProductsRefresher, ProductsLifecycle {

    /**
     * SupervisorJob keeps a failing child, such as a load or a retry, from cancelling the scope
     * and with it the two collectors started by start().
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Guards skuDetailsCache, which is a plain mutable map read and written from several IO
     * coroutines; it does not guard the currency itself.
     */
    private val currencyMutex = Mutex()

    /**
     * The last price group handled; it is null until the first event, and productSku then falls
     * back to the provider's current value.
     */
    private val currentPriceGroup = AtomicReference<PriceGroup>()
    /**
     * Exponent for the repeatLoad backoff; it is reset to 0 after a load returns any details.
     */
    private val repeatCount = AtomicInteger(0)
    /**
     * Set only once a currency is known; while it is false, every full load awaits currency setup
     * again.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Makes start() idempotent.
     */
    private val started = AtomicBoolean(false)

    /**
     * Null means no upgrade price is known, either because none was computed or because it was
     * reset.
     */
    private val upgradePriceCache = AtomicReference<UpgradePrice?>()

    /**
     * Maps sku to payment option to entry; a null entry marks an option under which the store
     * returned no product for that sku.
     */
    private val skuDetailsCache = mutableMapOf<String, Map<PaymentOption, SkuDetailsEntry?>>()

    /**
     * The current full load; readers join it so they see a filled cache.
     */
    private var loadJob: Job? = null
    /**
     * The pending delayed reload; it is cancelled when a new price group arrives or another repeat
     * is scheduled.
     */
    private var repeatJob: Job? = null

    /* ---------------- lifecycle ---------------- */

    override fun start() {
        // getAndSet returns the previous flag, so only the first call launches the collectors.
        if (started.getAndSet(true)) return

        startBillingCollection()
        startPriceGroupCollection()
    }

    private fun startBillingCollection() {
        scope.launch {
            // asFlow turns the Rx stream into a flow, and each billing update is handled in order
            // within this one coroutine.
            billingInteractor.observeFilteredBillingInformation().asFlow().collect { refreshUpgradePrice(it) }
        }
    }

    private fun startPriceGroupCollection() {
        scope.launch {
            priceGroupProvider.events.collect { handlePriceGroupChanged(it) }
        }
    }

    private suspend fun refreshUpgradePrice(info: BillingInformation) {
        // && binds tighter than ||, so the prices are cleared when the app is bought and premium,
        // or when it is not bought at all; only bought, non-premium users get an upgrade price.
        if (info.isAppBought && info.isPremium || !info.isAppBought) {
            webPayRepository.resetUpgradePrice()
            upgradePriceCache.set(null)
            return
        }

        // Without a contract id, the cache is left as it is.
        val contractId = info.contractId ?: return

        val cached = upgradePriceCache.get()
        // keep the cached price while it belongs to the same group and contract and is younger than 30 minutes
        if (cached != null &&
            cached.priceGroup === priceGroupProvider.events.value &&
            cached.contractId == contractId &&
            TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - cached.timestamp) < 30L
        ) return

        // The remote price is reset before a fresh one is computed; a null result also clears the
        // local cache.
        webPayRepository.resetUpgradePrice()
        upgradePriceCache.set(getUpgradePremiumPriceInternal(info, null))
    }

    private fun handlePriceGroupChanged(group: PriceGroup) {
        // getAndSet records the new group before the comparison; a group equal to the previous one
        // is ignored, while the first event (previous null) always triggers a load.
        val previous = currentPriceGroup.getAndSet(group)
        if (previous == group) return
        // A pending backoff reload is dropped because the new load replaces it.
        repeatJob?.cancel()
        loadAllProducts()
    }

    /* ---------------- products ---------------- */

    override fun retryLoad() {
        // Refreshes only the upgrade price, not the product list, starting with retry number 0,
        // which runs without delay.
        scheduleRetry()
    }


    override suspend fun getProducts(types: List<ProductType>): Map<ProductType, Product> {
        if (types.isEmpty()) return emptyMap()

        // Waits for a running full load so the cache is filled; joining a finished or cancelled
        // job returns at once.
        loadJob?.join()

        val result = mutableMapOf<ProductType, Product>()
        val missingTypes = mutableMapOf<String, ProductType>() // sku -> type

        currencyMutex.withLock {
            types.forEach { type ->
                val sku = productSku(type, force = true) ?: return@forEach

                val cache = skuDetailsCache[sku]
                val priceEntry =
                    if (type is ProductType.ProductGroup) {
                        val paymentOptions = storeRepository.getAvailableMethods()
                        cache?.entries?.firstOrNull { (paymentType, product) ->
                            paymentType in paymentOptions && product != null
                        }?.value
                            ?: cache?.values?.firstOrNull { it != null }
                    } else {
                        cache?.values?.firstOrNull { it != null }
                    }

                if (priceEntry != null) {
                    result[type] = priceEntry.toProduct()
                } else {
                    // Keyed by sku, so if two requested types resolve to the same sku, only the
                    // later one is kept and filled.
                    missingTypes[sku] = type
                }
            }
        }

        if (missingTypes.isEmpty()) return result

        // Missing group skus are fetched as promotions; other skus are fetched with the default
        // flags.
        val onlyGroupSkus = missingTypes
            .filterValues { it is ProductType.ProductGroup }
            .keys
            .toList()

        val otherSkus = missingTypes
            .filterValues { it !is ProductType.ProductGroup }
            .keys
            .toList()

        val groupDetails =
            if (onlyGroupSkus.isNotEmpty())
                fetchSkuDetails(
                    skus = onlyGroupSkus,
                    isPromotion = true
                )
            else emptyMap()

        val otherDetails =
            if (otherSkus.isNotEmpty())
                fetchSkuDetails(otherSkus)
            else emptyMap()

        val details = mergeDetails(otherDetails, groupDetails)

        // When nothing could be fetched, only the cache hits are returned; no retry is scheduled
        // here.
        if (details.isEmpty()) return result

        // The currency of the first fetched sku that has any product updates the currency
        // provider.
        details.values.firstOrNull()?.currency()?.let(::setCurrencyOf)

        currencyMutex.withLock {
            details.forEach { (sku, value) ->

                val type = missingTypes[sku] ?: return@forEach

                val entries = value.mapValues { (_, detail) ->
                    detail?.let { SkuDetailsEntry(type, it) }
                }

                // A map whose entries are all null is still stored; later calls find no entry in
                // it and fetch again.
                skuDetailsCache[sku] = entries

                // Unlike the cached path, this takes the first non-null entry without checking the
                // available payment methods.
                entries.values.firstNotNullOfOrNull { it }?.let {
                    result[type] = it.toProduct()
                }
            }
        }

        return result
    }

    override suspend fun getProduct(type: ProductType): Product? {
        // Goes through getProducts, so a single product follows the same cache and fetch path.
        return getProductsByTypes(type)[type]
    }

    /* ---------------- upgrade ---------------- */

    override suspend fun getUpgradePremiumPrice(productType: ProductType?): ProductItem? {
        val cached = upgradePriceCache.get()

        // The cached price serves requests without a type or for its own type; an empty cache is
        // filled from the default type when no type is requested. A different type is computed
        // each time and not cached.
        if (productType == null || cached?.productType == productType) {
            // The lookup runs on Dispatchers.IO; a null result leaves the cache empty and returns
            // null.
            return cached?.toPrice() ?: withContext(Dispatchers.IO) {
                val info = billingInteractor.getFilteredBillingInformation()
                getUpgradePremiumPriceInternal(info, null)?.also {
                    upgradePriceCache.set(it)
                }?.toPrice()
            }
        }

        // A price for a type other than the cached one is neither stored nor reused.
        val info = billingInteractor.getFilteredBillingInformation()
        return getUpgradePremiumPriceInternal(info, productType)?.toPrice()
    }

    /* ---------------- internal ---------------- */

    private fun loadAllProducts() {
        // The previous load is cancelled so that only the newest group's load fills the cache.
        loadJob?.cancel()

        // Uncaught failures go to CoroutineErrorHandler, which schedules a backoff reload.
        loadJob = scope.launch(CoroutineErrorHandler()) {

            if (!initialized.get()) awaitCurrencyInit()
            // Drops the old group's prices; until putAll runs, readers that did not join this job
            // find an empty cache and fetch for themselves.
            currencyMutex.withLock { skuDetailsCache.clear() }

            val subscriptionTypes = ProductType.ProductId.entries
                .filter { it.isSubscription() }
                .filter { it.stores().contains(storeRepository.getStore()) }

            // With force = false, id types whose range does not fit the current group resolve to
            // null and are not loaded.
            val idSkus = subscriptionTypes
                .mapNotNull { productSku(it, force = false) }

            // With no id skus, the load ends without fetching groups and without a retry.
            if (idSkus.isEmpty()) return@launch

            val idDetails =
                fetchSkuDetails(idSkus, fromStart = true)


            val groupSkus =
                ProductType.ProductGroup.entries
                    .mapNotNull { productSku(it, force = false) }

            val groupDetails =
                if (groupSkus.isNotEmpty())
                    fetchSkuDetails(
                        skus = groupSkus,
                        isPromotion = !sbpAvailabilityProvider.isConnected(),
                        fromStart = true
                    )
                else emptyMap()

            val details = mergeDetails(idDetails, groupDetails)

            // An empty result counts as a failure and schedules a backoff reload.
            if (details.isEmpty()) {
                repeatLoad()
                return@launch
            }

            repeatCount.set(0)

            details.values.firstOrNull()?.currency()?.let(::setCurrencyOf)

            // Each sku is mapped back to a type by matches, trying ProductId before ProductGroup;
            // skus that match neither are dropped.
            val mapped = details.mapNotNull { (sku, skuEntries) ->

                val type =
                    ProductType.ProductId.entries.firstOrNull { it.matches(sku) }
                        ?: ProductType.ProductGroup.entries.firstOrNull { it.matches(sku) }
                        ?: return@mapNotNull null

                val entries =
                    skuEntries.mapValues { (_, detail) ->
                        detail?.let { SkuDetailsEntry(type, it) }
                    }

                sku to entries
            }.toMap()

            currencyMutex.withLock {
                skuDetailsCache.putAll(mapped)
            }
        }
    }

    private suspend fun getUpgradePremiumPriceInternal(
        info: BillingInformation,
        forceProductType: ProductType?
    ): UpgradePrice? {

        val contractId = info.contractId ?: return null

        // With no forced type, a MONTH period picks the monthly subscription and any other period
        // picks PREMIUM_SUBSCRIPTION_YEAR_10X.
        val type =
            forceProductType
                ?: if (info.period == BillingInformationPeriod.MONTH)
                    ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH
                else
                    ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X

        // getProduct may wait for loadJob and fetch from the store.
        val product = getProduct(type) ?: return null
        val sku = getProductSku(type)
        val currency = currencyProvider.currency.value.orEmpty()

        // The product's full price amount is sent with the sku and contract; a null answer means
        // no upgrade price.
        val price = webPayRepository.getUpgradePrice(
            sku = sku,
            currencyCode = currency,
            contractId = contractId,
            fullPrice = product.priceAmount
        ) ?: return null

        // Stamped with the current group, contract and time so that refreshUpgradePrice can decide
        // whether to reuse it.
        return UpgradePrice(
            priceGroup = priceGroupProvider.events.value,
            contractId = contractId,
            price = price,
            productType = type,
            timestamp = System.currentTimeMillis()
        )
    }

    private suspend fun fetchSkuDetails(
        skus: List<String>,
        fromStart: Boolean = false,
        isPromotion: Boolean = false,
        isAll: Boolean = false
    ): Map<String, Map<PaymentOption, PaymentProduct?>> {

        if (skus.isEmpty()) return emptyMap()

        return skuDetailsLoader.getAllSkuDetails(
            skus = skus,
            fromStart = fromStart,
            isPromotion = isPromotion,
            isAll = isAll
        )
    }

    /**
     * Per sku, promo entries are added over the base map, and the promo value wins for the same
     * payment option. For example, base {A: p1, B: null} plus promo {B: p2} gives {A: p1, B: p2};
     * skus found only in promo are copied as they are.
     */
    private fun mergeDetails(
        details: Map<String, Map<PaymentOption, PaymentProduct?>>,
        promoDetails: Map<String, Map<PaymentOption, PaymentProduct?>>
    ): Map<String, Map<PaymentOption, PaymentProduct?>> {

        val result = mutableMapOf<String, Map<PaymentOption, PaymentProduct?>>()

        result.putAll(details)

        promoDetails.forEach { (sku, promo) ->

            val base = details[sku]

            val entries =
                if (base != null) base + promo else promo

            result[sku] = entries
        }

        return result.toMap()
    }

    /**
     * Replaces the "#" placeholder with a group level. For a range whose groups have levels 2..4:
     * level 3 gives 3, level 1 gives 2 and level 6 gives 4. A level inside min..max but not in
     * groups gives its own level only when force is set, and null otherwise.
     */
    private fun productSku(type: ProductType, force: Boolean = false): String? {

        val group = currentPriceGroup.get()
            ?: priceGroupProvider.events.value

        // A trial is sold under its product's sku.
        if (type is ProductType.TrialOnly) return productSku(type.product, force)

        if (type is ProductType.Custom) {
            val sku = type.sku()

            // Custom skus take the current level without any range check.
            return if (!sku.contains("#")) sku
            else sku.replace("#", group.level.toString())
        }

        val rawSku =
            when (type) {
                is ProductType.ProductId -> type.sku()
                is ProductType.ProductGroup -> type.sku()
                else -> return null
            }

        if (!rawSku.contains("#")) return rawSku

        val range =
            when (type) {
                is ProductType.ProductId -> type.groupRange()
                is ProductType.ProductGroup -> type.groupRange()
                else -> return null
            }

        val min = range.minGroup
        val max = range.maxGroup

        val resolved =
            when {
                group in range.groups -> group.level
                min != null && group.level < min.level -> min.level
                max != null && group.level > max.level -> max.level
                force -> group.level
                else -> return null
            }

        return rawSku.replace("#", resolved.toString())
    }

    /** A partner's trial promo is bought on the site as the month (its link names "month"). */
    override fun getStoreProductId(productId: ProductId): String =
        getProductSku(ProductType.ProductId.SUBSCRIPTION_MONTH)

    /**
     * Never returns null; when no sku resolves, it returns a descriptive text naming the type and
     * group, which then serves as the sku.
     */
    override fun getProductSku(type: ProductType): String {
        return productSku(type, force = true)
            ?: "unknown sku for type=$type group=${currentPriceGroup.get() ?: priceGroupProvider.events.value}"
    }

    override suspend fun getProductsByTypes(vararg types: ProductType): Map<ProductType, Product> {
        return getProducts(types.toList())
    }

    override suspend fun getSkuDetails(sku: String): Map<PaymentOption, PaymentProduct?>? {

        loadJob?.join()

        currencyMutex.withLock {
            // This return exits getSkuDetails from inside withLock; the inline withLock releases
            // the mutex on the way out. A cache hit returns the payment products without their
            // entry wrappers.
            skuDetailsCache[sku]?.let { entries ->
                return entries.mapValues { it.value?.skuDetails }
            }
        }

        // A cache miss fetches the single sku with isAll = true.
        val details =
            fetchSkuDetails(listOf(sku), isAll = true)[sku]
                ?: return null

        details.currency()?.let(::setCurrencyOf)

        currencyMutex.withLock {
            val type = ProductType.fromSku(sku)
            skuDetailsCache[sku] = details.mapValues { e ->
                e.value?.let { SkuDetailsEntry(type, it) }
            }
        }

        return details
    }

    /**
     * Turns the Rx product request into a suspension. It resumes on both success and error, but
     * sets initialized only when a product with a description is found, whose description becomes
     * the currency; otherwise later loads try again.
     */
    private suspend fun awaitCurrencyInit() = suspendCancellableCoroutine<Unit> { cont ->

        if (buildConfigProvider.isRuBuild()) {
            // For this build the currency is fixed to "RUB" without asking the store.
            currencyProvider.setCurrency("RUB")
            initialized.set(true)
            cont.resume(Unit)
            return@suspendCancellableCoroutine
        }

        val disposable = nativeStoreRepository
            .getProducts(
                skuList = listOf("group_4_month"),
                forceNative = true,
                fromStart = true
            )
            .subscribeOn(Schedulers.io())
            .subscribe(
                { products ->
                    products.firstOrNull()?.description?.let {
                        currencyProvider.setCurrency(it)
                        initialized.set(true)
                    }
                    cont.resume(Unit)
                },
                {
                    cont.resume(Unit)
                }
            )

        // Cancelling the waiting load disposes the store subscription.
        cont.invokeOnCancellation { disposable.dispose() }
    }

    private fun repeatLoad() {
        repeatJob?.cancel()
        repeatJob = scope.launch(RepeatLoadErrorHandler()) {
            // The delay is 2^n × 1000 ms, where n is the count before the increment, giving 1 s, 2
            // s, 4 s and so on. A failure inside this job reaches RepeatLoadErrorHandler, which
            // calls repeatLoad again.
            delay((2.0.pow(repeatCount.getAndIncrement()).toFloat() * PERIOD_BETWEEN_RETRY_MS).toLong())
            loadAllProducts()
        }
    }

    /**
     * Retry number 0 runs at once and number n waits 2^n seconds, so 1 waits 2 s and 2 waits 4 s;
     * a failure records a non-fatal error and schedules number + 1. These jobs are not tracked, so
     * nothing cancels them.
     */
    private fun scheduleRetry(number: Int = 0) {
        scope.launch(RetryErrorHandler(number)) {

            if (number > 0) {
                delay(2.0.pow(number).toLong() * PERIOD_BETWEEN_RETRY_MS)
            }

            webPayRepository.resetUpgradePrice()

            val info = billingInteractor.getFilteredBillingInformation()
            val price = getUpgradePremiumPriceInternal(info, null)

            // A null price overwrites any cached one.
            upgradePriceCache.set(price)
        }
    }

    companion object {
        /**
         * Base unit for both backoff schedules.
         */
        private const val PERIOD_BETWEEN_RETRY_MS = 1000L
    }

    /**
     * A snapshot of one computed upgrade price, plus the group, contract and time that decide
     * whether it is still valid.
     */
    private class UpgradePrice(
        val contractId: Int,
        val priceGroup: PriceGroup,
        val price: Money,
        val productType: ProductType,
        val timestamp: Long
    ) {
        fun toPrice(): ProductItem =
            ProductItem(productType, price)
    }

    /**
     * The Product's sku is the payment product's storeId, not the cache key.
     */
    private fun SkuDetailsEntry.toProduct(): Product {
        val p = skuDetails
        return Product(
            type = productType,
            sku = p.storeId,
            title = p.title,
            price = p.price,
            currency = p.currency,
            priceAmount = p.amount,
            introductoryPrice = p.productId
        )
    }

    /**
     * Uses the currency of the first payment option that has one.
     */
    private fun Map<*, PaymentProduct?>.currency(): Currency? {
        return values.firstNotNullOfOrNull { it?.currency }
    }

    private fun setCurrencyOf(currency: Currency) =
        currencyProvider.setCurrency(currency.currencyCode)

    /**
     * Handles uncaught failures of a full load by logging them and scheduling a backoff reload;
     * cancellation is not delivered here.
     */
    private inner class CoroutineErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            Logger.e(exception)
            repeatLoad()
        }
    }

    /**
     * Handles failures of the delayed reload job in the same way, which keeps the backoff chain
     * going.
     */
    private inner class RepeatLoadErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            Logger.e(exception)
            repeatLoad()
        }
    }

    /**
     * Carries the retry number so that each failure schedules the next, longer delay.
     */
    private inner class RetryErrorHandler(
        private val retry: Int
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            CrashReporter.recordNonFatal(exception)
            scheduleRetry(retry + 1)
        }
    }
}
