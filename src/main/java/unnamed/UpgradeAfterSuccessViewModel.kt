/*
 * Runs the upgrade paywall shown after a successful purchase, choosing a monthly or yearly upgrade
 * from the user's current billing period. On creation it sets up the screen through the handler
 * and starts an asynchronous price load. That load replaces the product-free initial view state
 * with priced texts and passes button prices to the prices delegate. UI events arrive through
 * onEvent, and close requests go through a two-step confirm dialog whose flags live in the saved
 * State. The close delegate shares the same paywall context and prices and performs the final
 * dismissal.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.paywalls.common.container.analytics.UpgradeType
import unnamed.FeatureCardType as PaywallFeature
import unnamed.PricesDelegates.createPricesDelegate

internal class UpgradeAfterSuccessViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val handler: PaywallScreen,
    private val mapper: UpgradePaywallBuilder,
    private val productsRepository: ProductsRepository,
    private val billingInteractor: BillingInteractor,
    private val analytics: UpgradeAnalytics,
    private val parameters: SerializableFlags,
    private val webPay: WebPayRepository,
) : BaseViewModel() {

    /**
     * Shared by analytics, purchase, prices and close calls; the SKU is resolved once at
     * construction, so later billing changes are not reflected here.
     */
    private val initialContext = PaywallContext(
        paywallType = PaywallType.UPGRADE,
        upgradeType = UpgradeType.DEFAULT_TO_PREMIUM,
        newSkuForUpgrade = productsRepository.getProductSku(getPlanType())
    )

    /**
     * Parcelable so it can be stored in the SavedStateHandle. wasSystemClick records whether the
     * close request that hid the dialog came from the system, so a later Auto close reason is
     * reported as SYSTEM instead of BUTTON.
     */
    @Parcelize
    private data class State(
        val isCloseDialogShowed: Boolean = false,
        val wasSystemClick: Boolean = false
    ) : Parcelable

    private var state: State by savedStateHandle.state(State())
    val actions: ViewActionEmitter by emitter()

    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(
        paywallContext = initialContext,
        handler = handler
    )

    /**
     * Must stay declared after pricesDelegate, because the bound reference pricesDelegate::get
     * reads that property while this delegate expression is evaluated. A system back press is
     * routed into the same confirm-dialog flow as the cross.
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = initialContext,
        handler = handler,
        actions = actions,
        pricesContext = pricesDelegate::get,
        onSystemClick = { closeDialog(true) }
    )

    /**
     * Built only from the billing period. fetchProducts later overwrites buttonUiModel,
     * description and discountValue with priced versions, while both feature lists are kept.
     */
    val viewState: ViewStateHolder<UpgradeAfterSuccessState> by savedStateHandle.savedState(
        UpgradeAfterSuccessState(
            buttonUiModel = mapper.createUpgradePaywall(isMonthly()),
            premiumFunctions = mapper.getFeatures(),
            functions = mapper.getEntranceFeatures(),
            description = mapper.getRealCostDescription(isMonthly()),
            discountValue = mapper.getSuccessPercentText(isMonthly())
        )
    )

    val onClose by closeDelegate::eventListener

    val onEvent: (PaywallEvent) -> Unit by eventHandler { event: PaywallEvent ->
        when (event) {
            is PaywallEvent.OnCloseClick -> closeDialog(isSystem = false)

            is PaywallEvent.OnBuyButtonClick -> {
                // The analytics period follows isMonthly at click time. pricesContext is whatever
                // the prices delegate holds now, which may be before prices finish loading.
                handler.startPurchase(
                    paywallContext = initialContext,
                    productType = getPlanType(),
                    purchaseContext = PaywallAnalyticsParams(
                        productAnalyticsType = if (isMonthly()) {
                            BillingPeriod.PREMIUM_MONTH
                        } else {
                            BillingPeriod.PREMIUM_YEAR
                        }
                    ),
                    pricesContext = pricesDelegate.get()
                )
            }

            is PaywallEvent.ItemSelected -> {
                // The id serves both as an index into the FeatureCardType entries and as the item
                // id in the feature list.
                selectPlan(event.id)
            }

            is PaywallEvent.ReasonClick -> {
                // Reports the final close reason, then clears both flags. For example, a system
                // back press with the dialog open sets wasSystemClick to true, so a following Auto
                // reason is reported as SYSTEM.
                analytics.onClosed(
                    paywallContext = initialContext,
                    containerContext = dependencies.container.screenConfig,
                    reason = when (event.reason) {
                        CloseReason.Click -> DismissSource.CONTAINER
                        CloseReason.Swipe -> DismissSource.SWIPE
                        CloseReason.Auto -> if (state.wasSystemClick) {
                            DismissSource.SYSTEM
                        } else {
                            DismissSource.BUTTON
                        }
                    }
                )
                state = state.copy(
                    isCloseDialogShowed = false,
                    wasSystemClick = false
                )
                actions.emit(HideUpgradeAlert)
            }

            is PaywallEvent.OnReturnClick -> {
                analytics.onShown(
                    paywallContext = initialContext,
                    containerContext = dependencies.container.screenConfig
                )
                // Only the dialog flag is cleared; wasSystemClick is left as it was.
                state = state.copy(
                    isCloseDialogShowed = false
                )
                actions.emit(HideUpgradeAlert)
            }

            is PaywallEvent.OnLeaveClick -> {
                // The alert is hidden first, and the screen is closed 50 ms later. isCloseOnLeave
                // chooses whether the dismissal is reported as CROSS or BUTTON.
                viewModelScope.launch {
                    actions.emit(HideUpgradeAlert)
                    delay(50)
                    if (parameters.isCloseOnLeave()) {
                        closeDelegate.closeWith(DismissSource.CROSS)
                    } else {
                        closeDelegate.closeWith(DismissSource.BUTTON)
                    }
                }
            }
        }
    }

    init {
        // This init runs after every property initializer above, so all delegates and the initial
        // view state exist before the screen is set up and loading starts.
        handler.initScreen(initialContext, true, viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        // Any failure is swallowed here. If loading throws, the initial view state stays and
        // onPricesLoaded is never called.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val mainType = getPlanType()
            // The upgrade price request runs concurrently with the billing and product queries and
            // is awaited only after products arrive.
            val mainSkuDeferred = async { webPay.getCacheUpgradePrice(productsRepository.getProductSku(mainType)) }
            // When present, the user's current external product is queried with the premium
            // products so it can be priced too.
            val mySku = billingInteractor.getBillingInformation().externalProductId?.let { ProductType.Custom(it) }
            val productIds: List<ProductType> = buildList {
                add(ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR)
                add(ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH)
                add(ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER)
                mySku?.let { add(it) }
            }

            // The result is looked up by ProductType; any product that is not returned gives null
            // below.
            val products = productsRepository.getProducts(productIds)
            val mainProduct = mainSkuDeferred.await()
            // The month offer is what a monthly subscriber pays, the plain month its full price.
            viewState.update(
                viewState.value.copy(
                    buttonUiModel = mapper.createUpgradePaywall(
                        isUpgradeToMonth = isMonthly(),
                        current = mySku?.let { products[it] },
                        premiumYear = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR],
                        premiumFullMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                        premiumMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER],
                        realCostPrice = mainProduct?.toString()
                    ),
                    description = mapper
                        .getRealCostDescription(isMonthly(), products[mainType]),
                    discountValue = mapper.getSuccessPercentText(
                        isUpgradeToMonth = isMonthly(),
                        current = mySku?.let { products[it] },
                        month = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER],
                        fullMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                        year = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR],
                        realCostPrice = mainProduct?.amount
                    )
                )
            )
            // isLoaded is true as soon as any product came back, even when the upgrade price is
            // null.
            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = mapper.getSuccessButtonTexts(
                    isUpgradeToMonth = isMonthly(),
                    premiumMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER],
                    realCostPrice = mainProduct?.toString(),
                    current = mySku?.let { products[it] },
                    premiumFullMonth = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    premiumYear = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR]
                ),
                realUpgradePrice = mainProduct?.toString()
            )
        }
    }

    /**
     * Billing information is read on every call, so each caller sees the current period rather
     * than a cached one.
     */
    private fun isMonthly(): Boolean =
        billingInteractor.getBillingInformation().period == BillingInformationPeriod.MONTH

    /**
     * A MONTH period maps to the month offer. Every other period maps to the yearly subscription.
     */
    private fun getPlanType(): ProductType.ProductId = if (isMonthly()) {
        ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER
    } else {
        ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR
    }

    /**
     * Two-step close. The first call logs a dismissal (SYSTEM or CROSS) and shows the dialog. A
     * second call while the dialog is shown only hides it and records whether it came from the
     * system.
     */
    private fun closeDialog(isSystem: Boolean) {
        if (state.isCloseDialogShowed) {
            state = state.copy(
                isCloseDialogShowed = false,
                wasSystemClick = isSystem
            )
            actions.emit(HideUpgradeAlert)
        } else {
            analytics.onDismissed(
                paywallContext = initialContext,
                containerContext = dependencies.container.screenConfig,
                reason = if (isSystem) {
                    DismissSource.SYSTEM
                } else {
                    DismissSource.CROSS
                }
            )
            state = state.copy(isCloseDialogShowed = true)
            actions.emit(ShowUpgradeAlert)
        }
    }

    private fun selectPlan(id: Int) {
        // entries[id] throws IndexOutOfBoundsException when id lies outside the enum range.
        var feature = PaywallFeature.entries[id]

        // Collapsing an already expanded item is reported as an unknown feature
        if (viewState.value.functions.find { it.id == id }?.selected == true) {
            feature = PaywallFeature.UNKNOWN
        }
        analytics.showCard(
            card = feature.analyticsName,
            paywallContext = initialContext,
            containerContext = dependencies.container.screenConfig
        )
        // At most one item stays selected. For example, clicking item 2 while item 1 is open
        // selects only item 2, and clicking item 2 again deselects all items.
        viewState.update(
            viewState.value.copy(
                functions = FeatureList(
                    viewState.value.functions.map {
                        it.copy(
                            selected = it.id == id && !it.selected
                        )
                    }
                )
            )
        )
    }
}
