/*
 * Runs a full-screen upgrade paywall: at creation it marks the container shown, then picks one of
 * three loading paths, for a site upgrade, a forever license or the real cost of the current plan.
 * Each path stores the chosen year product in the saved State, passes the SKU to the screen
 * handler, loads products and pushes the prices into both the view state and the prices delegate.
 * Child UI events come in through onEvent and lead to a purchase, a card selection or a close. The
 * year purchase reads whatever State the loading path last stored, while the month purchase always
 * uses the fixed month product.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.paywalls.common.container.analytics.UpgradeType
import unnamed.FeatureCardType as ButtonType
import unnamed.PricesDelegates.createPricesDelegate

class UpgradeFullViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val dependencies: AppDependencies,
    private val productsRepository: ProductsRepository,
    private val mapper: UpgradePaywallBuilder2,
    private val billingInteractor: BillingInteractor,
    private val functionChecker: FeatureChecker,
    private val analytics: CardPaywallHandler,
    private val webPay: WebPayRepository,
) : BaseViewModel() {

    val actions: ViewActionEmitter by emitter()

    /**
     * Saved through the SavedStateHandle so it survives process recreation; the defaults apply
     * until a loading path overwrites them, and only the year purchase reads them.
     */
    private var state: State by savedStateHandle.state(
        State(
            productType = ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR,
            product = BillingPeriod.YEAR,
        )
    )

    /**
     * The same fixed context goes to every handler, delegate and analytics call, so all events of
     * this screen report the same paywall and upgrade type.
     */
    private val initialState = PaywallContext(
        paywallType = PaywallType.UPGRADE,
        upgradeType = UpgradeType.DEFAULT_TO_PREMIUM,
    )

    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(initialState, handler)
    /**
     * Must stay below actions and pricesDelegate, because its initializer reads both and delegated
     * properties are set in declaration order.
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        initialState, handler, actions, pricesDelegate::get
    )

    /**
     * The initial value is built from the mapper's defaults, before any product has loaded, so the
     * screen shows this pricing until a loading path updates it or if loading fails.
     */
    val viewState: ViewStateHolder<UpgradeFullState> by savedStateHandle.savedState(
        UpgradeFullState(
            buttonUiModel = mapper.createPricing(),
            premiumFunctions = mapper.getUpgradeItems(),
            functions = mapper.getFeatures(),
            description = mapper.getRealCostDescription(
                billingInteractor.getBillingInformation().period
            ),
            // A guess: the redesign's dark look (the builder's black buttons).
            isDarkStyle = functionChecker.isUpgradeRedesignEnabled()
        )
    )

    /**
     * A getter, so each read returns the close delegate's current listener.
     */
    val onClose: (PaywallEvent2) -> Unit get() = closeDelegate.eventListener

    val onEvent: (ChildrenEvent) -> Unit by eventHandler { it: ChildrenEvent ->
        when (it) {
            // Always buys the month product and ignores the saved State.
            ChildrenEvent.OnBuyForMonthClick -> {
                handler.startPurchase(
                    paywallContext = initialState,
                    productType = ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH,
                    purchaseContext = PaywallAnalyticsParams(BillingPeriod.MONTH),
                    pricesContext = pricesDelegate.get(),
                )
            }

            // Uses the saved State, so the product depends on which loading path ran and how far
            // it got; for example, after the forever path this buys the yearly product with the
            // ten-times marker while the analytics period stays YEAR.
            ChildrenEvent.OnBuyForYearClick -> {
                handler.startPurchase(
                    paywallContext = initialState,
                    productType = state.productType,
                    purchaseContext = PaywallAnalyticsParams(state.product),
                    pricesContext = pricesDelegate.get(),
                )
            }

            is ChildrenEvent.OnItemClick -> {
                // The id is the clicked card's id, which updateSelectedButton also uses as an
                // index into the card types.
                updateSelectedButton(it.id)
            }

            is ChildrenEvent.OnCloseClick -> {
                closeDelegate.closeWith(DismissSource.CROSS)
            }
        }
    }

    /**
     * The container is marked shown before loading starts; the checks are tried in order, so a
     * user who matches both the site upgrade and the forever license takes the site path.
     */
    init {
        dependencies.container.markShown()
        when {
            functionChecker.isUpgradeFromSite() -> fetchProductsForUpgradeFromSiteToStore()
            functionChecker.hasForeverLicense() -> fetchFullPriceProductsForForever()
            else -> fetchRealCostProducts()
        }
    }

    private fun fetchFullPriceProductsForForever() {
        // The handler does nothing, so if any step throws, the rest of the block is skipped and
        // the view keeps whatever it last showed.
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable -> }) {
            val productType = ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
            // Stored before any suspending call, so a year purchase targets this product even if
            // loading fails later; product stays at its saved period.
            state = state.copy(
                productType = productType
            )

            handler.initScreen(
                paywallContext = initialState,
                statusBarToLight = true,
                scope = viewModelScope,
                newSkuForUpgrade = productsRepository.getProductSku(productType)
            )

            // The result is keyed by product id, and a product that is missing gives null at
            // lookup; isLoaded needs only one entry.
            val products = productsRepository.getProducts(listOf(
                ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH,
                productType
            ))
            viewState.update(viewState.value.copy(
                buttonUiModel = mapper.createPricing(
                    premiumMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    premiumYear = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
                )
            ))

            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = mapper.getPriceLabels(
                    premiumMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    premiumYear = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
                )
            )
        }
    }

    private fun fetchRealCostProducts() {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable -> }) {
            val period = billingInteractor.getBillingInformation().period

            // Maps the billing period to a paywall period: MONTH gives PREMIUM_MONTH, and every
            // other period, null included, gives PREMIUM_YEAR.
            val billingPeriod = when (period) {
                BillingInformationPeriod.MONTH -> BillingPeriod.PREMIUM_MONTH
                else -> BillingPeriod.PREMIUM_YEAR
            }

            val billingInfo = billingInteractor.getBillingInformation()
            // Same split for the product: a monthly plan offers the month product, any other plan
            // offers the yearly product with the ten-times marker.
            val productType = when (billingInfo.period) {
                BillingInformationPeriod.MONTH -> ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH
                else -> ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
            }

            handler.initScreen(
                paywallContext = initialState,
                statusBarToLight = true,
                scope = viewModelScope,
                newSkuForUpgrade = productsRepository.getProductSku(productType)
            )

            // Null when the repository has no product for this id; realPrice is then null as well,
            // as it is when there is no contract id.
            val price = productsRepository.getProduct(productType)
            // What the upgrade costs in place of the parent's contract (payment.methodsForUpgrade).
            val realPrice = billingInfo.contractId?.let { contract ->
                price?.let { webPay.getUpgradePrice(it.sku, it.currency.currencyCode, contract, it.priceAmount) }
            }
            // Stored only after the real cost returns, so if it throws, a year purchase keeps the
            // saved default product.
            state = state.copy(productType = productType, product = billingPeriod)

            // When realPrice is null, orEmpty passes an empty string to the pricing builder; the
            // description uses the period from the first billing read.
            viewState.update(viewState.value.copy(
                buttonUiModel = mapper.createPricing(realCostPrice = realPrice?.amount?.toString().orEmpty()),
                description = mapper.getRealCostDescription(
                    currentPeriod = period,
                    product = price
                )
            ))
            // isLoaded is true here even when price is null; only one label slot gets the price,
            // for example a MONTH plan sets premiumMonth and leaves premiumYear null.
            pricesDelegate.onPricesLoaded(
                isLoaded = true,
                prices = mapper.getPriceLabels(
                    premiumMonth = price
                        ?.takeIf { billingInfo.period == BillingInformationPeriod.MONTH },
                    premiumYear = price
                        ?.takeIf { billingInfo.period != BillingInformationPeriod.MONTH },
                    realCostPrice = realPrice?.amount?.toString()
                )
            )
        }
    }

    private fun fetchProductsForUpgradeFromSiteToStore() {
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable -> }) {
            val externalProductId = billingInteractor.getBillingInformation().externalProductId
            val billingPeriod = billingInteractor.getBillingInformation().period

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

                // Takes the first id whose matches accepts the external product, and falls back to
                // the eight-times id when none does.
                ProductType.ProductId.entries.firstOrNull { it.matches(externalProduct) }
                    ?: ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH
            } else {
                ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH
            }

            // Only the two year-per-month ids map to the ten-times yearly product, and any other
            // match maps to the plain yearly one; for example, a monthly site plan gives the
            // eight-times fallback, which becomes the ten-times yearly product.
            val correctedProductType = if (productType == ProductType.ProductId.SUBSCRIPTION_YEAR_10X_MONTH || productType == ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH) {
                ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
            } else {
                ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR
            }

            state = state.copy(
                productType = correctedProductType
            )

            // The yearly product comes first and the month product is added only when the site
            // plan is not yearly, so a yearly site plan is offered one product.
            val productIds = buildList {
                add(correctedProductType)
                if (billingPeriod != BillingInformationPeriod.YEAR) {
                    add(ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH)
                }
            }

            // The SKUs are joined with the default comma-and-space separator into one string.
            handler.initScreen(
                paywallContext = initialState,
                statusBarToLight = true,
                scope = viewModelScope,
                newSkuForUpgrade = productIds.map { productsRepository.getProductSku(it) }.joinToString { it }
            )

            val products = productsRepository.getProducts(productIds)
            // Both lookups use fixed keys, so when correctedProductType is the plain yearly
            // product, premiumYear is null and only the month price can appear.
            viewState.update(viewState.value.copy(
                buttonUiModel = mapper.createPricing(
                    premiumMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    premiumYear = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
                )
            ))
            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = mapper.getPriceLabels(
                    premiumMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    premiumYear = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
                )
            )
        }
    }

    private fun updateSelectedButton(id: Int) {
        // The id is used as the position in the card type entries, so an id outside that range
        // throws.
        val buttonType = ButtonType.entries[id]

        val list = viewState.value.functions

        // True only when a card with this id exists and is locked; no match counts as unlocked.
        val shouldSkip = list.firstOrNull { it.id == id }?.isLocked == true

        // An analytics event is sent on every click, and a locked card is reported under the
        // UNKNOWN name.
        analytics.showCard(
            card = when {
                shouldSkip -> ButtonType.UNKNOWN
                else -> buttonType
            }.analyticsName,
            paywallContext = initialState,
            containerContext = dependencies.container.screenConfig
        )

        // Rebuilds every card so that at most one is selected; clicking a locked card clears all
        // selections, for example cards 1 and 2 with 2 locked, a click on 2 leaves neither
        // selected.
        viewState.update(viewState.value.copy(
            functions = FeatureList(list.map { it.copy(
                selected = it.id == id && !it.isLocked)
            }.toList()
        )
        ))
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
