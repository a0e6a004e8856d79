package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod

class UpgradeFullViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val dependencies: AppDependencies,
    private val productsRepository: ProductsRepository,
    private val mapper: UpgradePaywallBuilder2,
    private val billingInteractor: SubscriptionManager,
    private val functionChecker: FeatureChecker,
    private val analytics: CardPaywallHandler,
) : BaseViewModel() {

    val actions: ViewActionEmitter by emitters()

    /**
     * Kept in the SavedStateHandle, so the chosen year product survives process recreation; it
     * starts as the plain yearly product until a fetch replaces it.
     */
    private var state: State by savedStateHandle.saving(
        State(
            productType = ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR,
            product = BillingPeriod.YEAR,
        )
    )

    /**
     * One fixed context, passed to every handler, close and analytics call so they all report the
     * same plan and upgrade type.
     */
    private val initialState = PaywallContext(
        planType = PlanType.UPGRADE,
        upgradeType = UpgradeType.DEFAULT_TO_PREMIUM,
    )

    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.prices(initialState, handler)
    private val closeDelegate: PaywallCloseDelegate by savedStateHandle.paywallClose(
        context = initialState,
        handler = handler,
        actions = actions,
        prices = pricesDelegate::get
    )

    /**
     * Built before any product is fetched; button and prices are overwritten once a fetch branch
     * completes.
     */
    val viewState: ViewStateHolder<UpgradeFullState> by savedStateHandle.savedState(
        UpgradeFullState(
            payButtonState = mapper.mapButtonState(),
            title = mapper.mapTitle(),
            functions = mapper.mapFunctions(),
            card = mapper.mapCard(
                billingInteractor.billingInformation().period
            ),
            isFunctionsVisible = functionChecker.isFunctionsVisible()
        )
    )

    val onClose: (PaywallEvent2) -> Unit by closeDelegate::onEvent

    val onEvent: (ChildrenEvent) -> Unit by dispatch<ChildrenEvent> {
        when (it) {
            ChildrenEvent.OnBuyForMonthClick -> {
                handler.startPurchase(
                    context = initialState,
                    product = ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH,
                    analyticsParams = PaywallAnalyticsParams(product = BillingPeriod.MONTH),
                    prices = pricesDelegate.get(),
                    errorParams = if (!functionChecker.hasForeverLicense()) {
                        PaywallAnalyticsParams2(PaywallAnalyticsParams2.Type.LICENSE, isRequired = true)
                    } else {
                        null
                    },
                )
            }

            ChildrenEvent.OnBuyForYearClick -> {
                // The year product and period come from the saved state, so they depend on which
                // fetch branch has already run.
                handler.startPurchase(
                    context = initialState,
                    product = state.productType,
                    analyticsParams = PaywallAnalyticsParams(product = state.product),
                    prices = pricesDelegate.get(),
                    errorParams = if (!functionChecker.hasForeverLicense()) {
                        PaywallAnalyticsParams2(PaywallAnalyticsParams2.Type.LICENSE, isRequired = true)
                    } else {
                        null
                    },
                )
            }

            is ChildrenEvent.OnItemClick -> {
                updateSelectedButton(it.itemId)
            }

            is ChildrenEvent.OnCloseClick -> {
                closeDelegate.close(CloseSource.CROSS)
            }
        }
    }

    init {
        // Marked as shown when the view model is created, before any product data loads.
        dependencies.settings().setPaywallShown(true)
        // The site upgrade path is checked first, so a user who also has a forever license takes
        // it.
        when {
            functionChecker.isUpgradeFromSite() -> fetchProductsForUpgradeFromSiteToStore()
            functionChecker.hasForeverLicense() -> fetchFullPriceProductsForForever()
            else -> fetchRealCostProducts()
        }
    }

    private fun fetchFullPriceProductsForForever() {
        // The handler discards every failure, so a throw silently skips the remaining steps and
        // the view keeps its placeholder values.
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable -> }) {
            val productType = ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
            // The product type is stored before any fetch, so a year purchase uses the 10X product
            // even if prices never load.
            state = state.copy(
                productType = productType
            )

            handler.showResult(
                context = initialState,
                success = true,
                coroutineScope = viewModelScope,
                priceInfo = productsRepository.getPriceLabel(productType)
            )

            val products = productsRepository.getProducts(
                ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH,
                productType
            )
            viewState.value = viewState.value.copy(
                payButtonState = mapper.mapButtonState(
                    product = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    normalProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
                )
            )

            // Success depends on whether any product came back; an empty map still pushes prices
            // built from nulls.
            pricesDelegate.update(
                success = products.isNotEmpty(),
                prices = mapper.mapPrices(
                    product = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    normalProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
                )
            )
        }
    }

    private fun fetchRealCostProducts() {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable -> }) {
            val period = billingInteractor.billingInformation().period

            val billingPeriod = when (period) {
                BillingInformationPeriod.MONTH -> BillingPeriod.PREMIUM_MONTH
                else -> BillingPeriod.PREMIUM_YEAR
            }

            val billingInfo = billingInteractor.billingInformation()
            val productType = when (billingInfo.period) {
                BillingInformationPeriod.MONTH -> ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH
                else -> ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
            }

            handler.showResult(
                context = initialState,
                success = true,
                coroutineScope = viewModelScope,
                priceInfo = productsRepository.getPriceLabel(productType)
            )

            val realPrice = productsRepository.fetchRealCost()
            // Stored only after fetchRealCost returns, so if it throws, a year purchase keeps the
            // saved default product.
            state = state.copy(productType = productType, product = billingPeriod)

            val price = productsRepository.getPriceInfo(productType)
            viewState.value = viewState.value.copy(
                payButtonState = mapper.mapButtonState(realPrice = realPrice?.realCost?.toString().orEmpty()),
                card = mapper.mapCardWithPrice(
                    billingInfoPeriod = period,
                    priceInfo = price
                )
            )
            // The one fetched price goes to exactly one slot: monthly when the current period is
            // MONTH, yearly otherwise.
            pricesDelegate.update(
                success = true,
                prices = mapper.mapRealCostPrices(
                    product = price
                        ?.takeIf { billingInfo.period == BillingInformationPeriod.MONTH },
                    yearProduct = price
                        ?.takeIf { billingInfo.period != BillingInformationPeriod.MONTH },
                    realCost = realPrice?.realCost?.toString()
                )
            )
        }
    }

    private fun fetchProductsForUpgradeFromSiteToStore() {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable -> }) {
            val externalProductId = billingInteractor.billingInformation().externalProductId
            val billingPeriod = billingInteractor.billingInformation().period

            // The external product is only matched for yearly site subscriptions
            val externalProduct = if (externalProductId != null) {
                if (billingPeriod == BillingInformationPeriod.YEAR) {
                    externalProductId
                } else {
                    null
                }
            } else {
                null
            }

            val productType = if (externalProduct != null) {

                ProductType.ProductId.entries.firstOrNull { it.matches(externalProduct) }
                    ?: ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH
            } else {
                ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH
            }

            // Both site yearly ids, and the fallback chosen for missing, non-yearly or unmatched
            // ids, map to the 10X yearly product; any other matched id maps to the plain yearly
            // product.
            val correctedProductType = if (productType == ProductType.ProductId.SUBSCRIPTION_YEAR_10X_MONTH || productType == ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH) {
                ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
            } else {
                ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR
            }

            state = state.copy(
                productType = correctedProductType
            )

            val productIds = buildList {
                add(correctedProductType)
                // For a yearly site subscription the list holds one id, so the monthly lookups
                // below yield null.
                if (billingPeriod != BillingInformationPeriod.YEAR) {
                    add(ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH)
                }
            }

            handler.showResult(
                context = initialState,
                success = true,
                coroutineScope = viewModelScope,
                priceInfo = productIds.map { productsRepository.getPriceLabel(it) }.joinToString { it }
            )

            val products = productsRepository.getProductsForList(productIds)
            viewState.value = viewState.value.copy(
                payButtonState = mapper.mapButtonState(
                    product = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    normalProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
                )
            )
            pricesDelegate.update(
                success = products.isNotEmpty(),
                prices = mapper.mapPrices(
                    product = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    normalProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
                )
            )
        }
    }

    private fun updateSelectedButton(id: Int) {
        // The item id doubles as an index into ButtonType.entries, so an id outside that range
        // throws here, before analytics or selection run.
        val buttonType = ButtonType.entries[id]

        val list = viewState.value.functions

        // A click on a locked item is reported as UNKNOWN rather than under its own button type.
        val shouldSkip = list.firstOrNull { it.id == id }?.isLocked == true

        analytics.trackFunctionClick(
            buttonType = when {
                shouldSkip -> ButtonType.UNKNOWN
                else -> buttonType
            }.analyticsName,
            context = initialState,
            billingInfo = dependencies.settings().billingInfo()
        )

        // Only the clicked item can become selected, and only if unlocked; a locked click clears
        // every selection.
        viewState.value = viewState.value.copy(
            functions = FeatureList(list.map { it.copy(
                selected = it.id == id && !it.isLocked)
            }.toList()
        )
        )
    }

    /**
     * Represents the state of the upgrade operation, including the product type and product for billing purposes.
     */
    @Parcelize
    private data class State(
        val productType: ProductType,
        val product: BillingPeriod,
    ) : Parcelable
}
