package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class PremiumAllSecondDayViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    dependencies: AppDependencies,
    private val mapper: PaywallMapper,
    private val productsRepository: ProductsRepository,
    private val functionChecker: FeatureChecker,
) : BaseViewModel() {

    /**
     * This same state is used when the screen is initialised and for every purchase.
     */
    private val defaultState = PaywallContext(
        planType = PlanType.REGULAR
    )

    val actions: ViewActionEmitter by viewActionEmitter()

    private val pricesDelegate: PaywallPricesDelegate by createPricesDelegate(
        handle = savedStateHandle,
        initialState = defaultState,
        screen = handler
    )

    /**
     * Prices are passed as a function reference, so closing reads whatever prices fetchProducts
     * has set by then, not those at creation.
     */
    private val closeDelegate: PaywallCloseDelegate by savedStateHandle.createPaywallCloseHandler(
        initialDesign = defaultState,
        screen = handler,
        actions = actions,
        prices = pricesDelegate::get,
        checks = { CloseContext(collectedRewards = functionChecker.collectedRewards()) }
    )

    val viewState: ViewStateHolder<PaywallViewState> by savedState(
        handle = savedStateHandle,
        defaultValue = PaywallViewState(
            loadingInfo = mapper.prices(),
            plans = mapper.toPlans()
        )
    )

    private val closeHandler: PaywallCloseDelegate = closeDelegate

    val onClose: (PaywallEvent) -> Unit get() = closeHandler.handler

    val onEvent: (PremiumEvent) -> Unit by holder {
        when (it) {
            PremiumEvent.Month -> {
                handler.openProductPurchase(
                    currentPaywall = defaultState,
                    product = ProductType.ProductId.SUBSCRIPTION_MONTH,
                    period = BillingPeriod.MONTH,
                    prices = pricesDelegate.get()
                )
            }
            PremiumEvent.Year -> {
                handler.openProductPurchase(
                    currentPaywall = defaultState,
                    product = ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH,
                    period = BillingPeriod.YEAR,
                    prices = pricesDelegate.get()
                )
            }

            PremiumEvent.Close -> closeDelegate.close(DismissSource.CROSS)
        }
    }

    init {
        // The screen is added to the back stack when the feature is available or the config state
        // is enabled.
        handler.initScreen(
            initial = defaultState,
            addToBackStack = functionChecker.isAvailable() || dependencies.config().state().isEnabled(),
            scope = viewModelScope
        )
        // Loading starts only after the screen is initialised.
        fetchProducts()
    }

    private fun fetchProducts() {
        // Failures while loading the products are ignored.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // If loading throws, the handler drops the error and the view state and prices keep
            // their defaults from the mapper.
            productsRepository.getProducts(
                productIds = arrayOf(ProductType.ProductId.SUBSCRIPTION_MONTH, ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH)
            ).let { products ->

                val month = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
                // A product missing from the result gives null here, which is passed on to the
                // mapper.
                val year = products[ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH]

                viewState.value = viewState.value.copy(
                    plans = mapper.toPlans(month, year)
                )

                // configured is false when the repository returns no products. Prices are still
                // replaced in that case.
                pricesDelegate.update(
                    configured = products.isNotEmpty(),
                    prices = mapper.toPrices(month, year)
                )

            }
        }
    }
}
