package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod

internal class UpgradeAfterSuccessViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val handler: PaywallScreen,
    private val mapper: UpgradePaywallBuilder,
    private val productsRepository: ProductsRepository,
    private val billingInteractor: SubscriptionManager,
    private val analytics: UpgradeAnalytics,
    private val parameters: SerializableFlags
) : BaseViewModel() {

    /**
     * Evaluated once at construction, so the upgrade SKU follows the billing period at that moment
     * even if it changes later.
     */
    private val initialContext = PaywallContext(
        paywallType = PaywallType.UPGRADE,
        upgradeType = UpgradeType.DEFAULT_TO_PREMIUM,
        newSkuForUpgrade = productsRepository.getSkuFor(getPlanType())
    )

    @Parcelize
    private data class State(
        val isCloseDialogShowed: Boolean = false,
        val wasSystemClick: Boolean = false
    ) : Parcelable

    private var state: State by savedStateHandle.savedState(State())
    val actions: ViewActionEmitter by emitter()

    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.paywallPrices(
        paywallContext = initialContext,
        handler = handler
    )

    /**
     * A system close goes through closeDialog(true), so the first one shows the confirmation
     * dialog instead of closing.
     */
    private val closeDelegate: PaywallCloseDelegate by savedStateHandle.handleCloseAction(
        paywallContext = initialContext,
        handler = handler,
        actions = actions,
        getPricesContext = pricesDelegate::get,
        systemListener = { closeDialog(true) }
    )

    /**
     * Placeholder texts built without products; fetchProducts replaces them once prices arrive.
     */
    val viewState: ViewStateHolder<UpgradeAfterSuccessState> by savedStateHandle.hold(
        UpgradeAfterSuccessState(
            title = mapper.createUpgradePaywall(isMonthly()),
            description = mapper.createDescription(),
            features = mapper.createFeatures(),
            priceText = mapper.createPriceText(isMonthly()),
            priceDetails = mapper.createPriceDetails(isMonthly())
        )
    )

    val onClose by closeDelegate::onCloseEvent

    val onEvent: (PaywallEvent) -> Unit by handle { event: PaywallEvent ->
        when (event) {
            is PaywallEvent.OnCloseClick -> closeDialog(isSystem = false)

            is PaywallEvent.OnBuyButtonClick -> {
                handler.startPurchase(
                    paywallContext = initialContext,
                    productId = getPlanType(),
                    analyticsParams = PaywallAnalyticsParams(
                        billingPeriod = if (isMonthly()) {
                            BillingPeriod.PREMIUM_MONTH
                        } else {
                            BillingPeriod.PREMIUM_YEAR
                        }
                    ),
                    pricesContext = pricesDelegate.get(),
                    extras = PaywallExtras(
                        source = PaywallExtras.Source.LICENSE,
                        showFamilySharing = true
                    )
                )
            }

            is PaywallEvent.ItemSelected -> {
                selectPlan(event.id)
            }

            is PaywallEvent.ReasonClick -> {
                analytics.onClosed(
                    paywallContext = initialContext,
                    source = dependencies.arguments().source(),
                    method = when (event.reason) {
                        CloseReason.Click -> DismissSource.CONTAINER
                        CloseReason.Swipe -> DismissSource.SWIPE
                        // wasSystemClick is set only by closeDialog when a system close dismisses
                        // an already shown dialog.
                        CloseReason.Auto -> if (state.wasSystemClick) {
                            DismissSource.SYSTEM
                        } else {
                            DismissSource.BUTTON
                        }
                    }
                )
                // Both flags are reset so the next close starts the two-step flow again.
                state = state.copy(
                    isCloseDialogShowed = false,
                    wasSystemClick = false
                )
                actions.emit(CloseEvent)
            }

            is PaywallEvent.OnReturnClick -> {
                analytics.onShown(
                    paywallContext = initialContext,
                    source = dependencies.arguments().source()
                )
                // wasSystemClick is left as it is here.
                state = state.copy(
                    isCloseDialogShowed = false
                )
                actions.emit(CloseEvent)
            }

            is PaywallEvent.OnLeaveClick -> {
                // The dialog close is sent first and given 50 ms before the paywall itself is
                // closed or dismissed.
                viewModelScope.launch {
                    actions.send(CloseEvent)
                    delay(50)
                    if (parameters.isCloseOnLeave()) {
                        closeDelegate.close(isSystem = false)
                    } else {
                        closeDelegate.dismiss(method = DismissSource.BUTTON)
                    }
                }
            }
        }
    }

    init {
        handler.observeAnalytics(initialContext, true, viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        // Failures are swallowed, so a failed fetch leaves the placeholder state and the prices
        // untouched.
        viewModelScope.launch(CoroutineErrorHandler()) {
            val mainType = getPlanType()
            // The main upgrade price loads concurrently with the product list and is awaited only
            // after it.
            val mainSkuDeferred = async { productsRepository.getUpgradePrice(mainType) }
            // Null when billing has no external product ID; then only the three standard products
            // are requested.
            val mySku = billingInteractor.getBillingInformation().externalProductId?.let { ProductType.Custom(it) }
            val productIds: List<ProductType> = buildList {
                add(ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR)
                add(ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH)
                add(ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER)
                mySku?.let { add(it) }
            }

            val products = productsRepository.getProducts(productIds)
            val mainProduct = mainSkuDeferred.await()
            viewState.setState(
                viewState.value.copy(
                    title = mapper.createUpgradePaywall(
                        isMonthly = isMonthly(),
                        mySkuProduct = mySku?.let { products[it] },
                        yearProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR],
                        monthProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                        onHoldProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER],
                        userLocalePrice = mainProduct?.price?.toString()
                    ),
                    priceText = mapper
                        .createPriceText(isMonthly(), products[mainType]),
                    priceDetails = mapper.createPriceDetails(
                        isMonthly = isMonthly(),
                        mySkuProduct = mySku?.let { products[it] },
                        onHoldProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER],
                        monthProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                        yearProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR],
                        userLocalePrice = mainProduct?.price?.amount
                    )
                )
            )
            // An empty product map disables purchasing.
            pricesDelegate.update(
                canPurchase = products.isNotEmpty(),
                prices = mapper.createPrices(
                    isMonthly = isMonthly(),
                    onHoldProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER],
                    userLocalePrice = mainProduct?.price?.toString(),
                    mySkuProduct = mySku?.let { products[it] },
                    monthProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH],
                    yearProduct = products[ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR]
                ),
                userLocalePrice = mainProduct?.price?.toString()
            )
        }
    }

    /**
     * Re-reads billing information on every call; any period other than MONTH counts as yearly.
     */
    private fun isMonthly(): Boolean =
        billingInteractor.getBillingInformation().period == BillingInformationPeriod.MONTH

    /**
     * Monthly subscribers are offered the month offer product, everyone else the yearly one.
     */
    private fun getPlanType(): ProductType.ProductId = if (isMonthly()) {
        ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER
    } else {
        ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR
    }

    /**
     * Two-step close: the first call logs the dismissal and shows the dialog, and a second call
     * while it is shown hides it.
     */
    private fun closeDialog(isSystem: Boolean) {
        if (state.isCloseDialogShowed) {
            state = state.copy(
                isCloseDialogShowed = false,
                wasSystemClick = isSystem
            )
            actions.emit(CloseEvent)
        } else {
            analytics.onDismissed(
                paywallContext = initialContext,
                source = dependencies.arguments().source(),
                method = if (isSystem) {
                    DismissSource.SYSTEM
                } else {
                    DismissSource.CROSS
                }
            )
            state = state.copy(isCloseDialogShowed = true)
            actions.emit(CloseDialogEvent)
        }
    }

    private fun selectPlan(id: Int) {
        // Item ids double as PaywallFeature ordinals; an id outside the entries throws
        // IndexOutOfBoundsException.
        var feature = PaywallFeature.entries[id]

        // Collapsing an already expanded item is reported as an unknown feature
        if (viewState.value.features.find { it.id == id }?.isExpanded == true) {
            feature = PaywallFeature.UNKNOWN
        }
        analytics.showCard(
            featureType = feature.analyticsName(),
            paywallContext = initialContext,
            source = dependencies.arguments().source()
        )
        viewState.setState(
            viewState.value.copy(
                features = StableList(
                    viewState.value.features.map {
                        // At most one item stays expanded: tapping it collapses it, and tapping
                        // another expands that one and collapses the rest.
                        it.copy(
                            isExpanded = it.id == id && !it.isExpanded
                        )
                    }
                )
            )
        )
    }
}
