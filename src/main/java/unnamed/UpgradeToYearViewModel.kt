/*
 * Runs the paywall screen for upgrading to a yearly subscription. On creation it registers the
 * screen with the handler and starts loading the month and year products that match the user's
 * premium status. The results replace the offer in the saved view state and tell the prices
 * delegate whether prices are available. A buy click starts the purchase of the matching yearly
 * product with the current prices. A cancel click sends analytics and then closes. Premium status
 * is read from billingInteractor at each use, not cached.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.paywalls.common.container.analytics.UpgradeType
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId

class UpgradeToYearViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val dependencies: PaywallDependencies,
    private val mapper: PaywallUpgradeFactory,
    private val productsRepository: ProductsRepository,
    private val billingInteractor: BillingInteractor,
    private val analytics: PaywallRenderer
) : ViewModel() {

    /**
     * The upgrade type is fixed from premium status at construction time, even if that status
     * later changes.
     */
    private val initialState = PaywallContext(
        paywallType = PaywallType.UPGRADE,
        upgradeType = if (isUserPremium()) UpgradeType.WITHIN_PREMIUM else UpgradeType.WITHIN_DEFAULT
    )

    val actions: ViewActionEmitter by emitter()

    /**
     * pricesDelegate is declared before closeDelegate, which is given pricesDelegate::get and so
     * reads the prices when closing.
     */
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(
        initialState, handler
    )

    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        initialState, handler, actions, pricesDelegate::get
    )

    /**
     * Before any products load, the offer is built from the premium flag alone.
     */
    val viewState: ViewStateHolder<UpgradeToYearState> by savedState(
        savedStateHandle,
        UpgradeToYearState(
            offer = mapper.createUpgradeOffer(
                isPremium = billingInteractor.getBillingInfo().isPremium()
            ),
            isPremium = billingInteractor.getBillingInfo().isPremium()
        )
    )

    /**
     * The same object as closeDelegate, used by navigationHandler.
     */
    private val closeHandler: CloseDelegate = closeDelegate

    val onEvent: (@ParameterName("event") UpgradeToYearEvent) -> Unit by eventHandler { uiEvent: UpgradeToYearEvent ->
        when (uiEvent) {
            // Premium users buy PREMIUM_SUBSCRIPTION_YEAR_10X and others
            // SUBSCRIPTION_YEAR_8X_MONTH, the same yearly ids fetched in fetchProducts.
            UpgradeToYearEvent.OnBuyClick -> handler.startPurchase(
                initialState,
                if (isUserPremium()) ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X else ProductId.SUBSCRIPTION_YEAR_8X_MONTH,
                PaywallAnalyticsParams(productAnalyticsType = BillingPeriod.YEAR),
                pricesDelegate.get(),
            )
            UpgradeToYearEvent.OnCancelClick -> {
                // The analytics call is made before closing, with the container's context.
                analytics.renderPaywall(initialState, dependencies.container.screenConfig)
                closeDelegate.closeWith(DismissSource.BUTTON)
            }
        }
    }

    /**
     * Navigation events go to the close handler's listener, read anew on every access.
     */
    val navigationHandler: (@ParameterName("event") PaywallEvent2) -> Unit get() = closeHandler.eventListener

    /**
     * Written after all property initializers, so the initial state and delegates already exist
     * when the screen is registered.
     */
    init {
        handler.initScreen(initialState, true, viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        // On a loading failure the initial offer stays shown and prices are marked unavailable.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            pricesDelegate.onPricesLoaded(false, mapper.buildPriceTexts(null, null))
        }) {
            // Two ids are fetched, a monthly one and the yearly one the buy button uses, chosen by
            // premium status.
            val productsToFetch = mutableListOf<ProductId>().apply {
                if (isUserPremium()) {
                    add(ProductId.PREMIUM_SUBSCRIPTION_MONTH)
                    add(ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X)
                } else {
                    add(ProductId.SUBSCRIPTION_MONTH)
                    add(ProductId.SUBSCRIPTION_YEAR_8X_MONTH)
                }
            }.toList()

            val products = productsRepository.getProducts(productsToFetch)
            // The first lookup is the monthly product and the second the yearly one; both go to
            // createUpgradeOffer and buildPriceTexts in that order.
            val typeP1 = products[if (isUserPremium()) ProductId.PREMIUM_SUBSCRIPTION_MONTH else ProductId.SUBSCRIPTION_MONTH]
            val typeP2 = products[if (isUserPremium()) ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X else ProductId.SUBSCRIPTION_YEAR_8X_MONTH]

            viewState.update(
                viewState.value.copy(
                    offer = mapper.createUpgradeOffer(isUserPremium(), typeP1, typeP2)
                )
            )

            // Prices count as loaded when any product came back, even if one of the two looked up
            // is absent.
            pricesDelegate.onPricesLoaded(
                products.isNotEmpty(),
                mapper.buildPriceTexts(typeP1, typeP2)
            )
        }
    }

    private fun isUserPremium(): Boolean = billingInteractor.getBillingInfo().isPremium()
}
