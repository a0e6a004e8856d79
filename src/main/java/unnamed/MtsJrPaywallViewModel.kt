/*
 * Drives the MTS_JR paywall screen. On creation it sets up the screen through the handler and
 * loads the month and year subscription products, then publishes a mapped view state and the
 * button prices. Prices and view state live in the SavedStateHandle, and the close delegate reads
 * the current prices through pricesDelegate::get. Month and year clicks open a purchase with those
 * prices, and the cross click closes through the close delegate.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.PricesDelegates.createPricesDelegate

class MtsJrPaywallViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val mapper: PaywallContracts.MapperPlans,
    private val productsRepository: ProductsRepository,
    functionChecker: FeatureChecker,
) : BaseViewModel() {

    private val initialState = PaywallContext(PaywallType.MTS_JR)

    val actions by viewActions()

    /**
     * This is declared before closeDelegate, which takes pricesDelegate::get as its source of
     * prices.
     */
    private val pricesDelegate by savedStateHandle.createPricesDelegate(initialState, handler)

    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = initialState,
        handler = handler,
        actions = actions,
        pricesContext = pricesDelegate::get
    )

    /**
     * The screen shows the mapper's default state until the products arrive.
     */
    val viewState by savedStateHandle.savedState<PaywallViewState>(mapper.createPaywallState())

    private val closeHandler = closeDelegate

    val onCloseEvent: (PaywallEvent2) -> Unit
        get() = closeHandler.eventListener

    val onEvent by eventHandler<ClickEvent> {
        when (it) {
            ClickEvent.OnMonthClick -> handler.openProductPurchase(
                initialState,
                ProductType.ProductId.SUBSCRIPTION_MONTH,
                BillingPeriod.MONTH,
                pricesDelegate.get()
            )
            ClickEvent.OnYearClick -> handler.openProductPurchase(
                initialState,
                ProductType.ProductId.SUBSCRIPTION_YEAR,
                BillingPeriod.YEAR,
                pricesDelegate.get()
            )
            ClickEvent.OnCloseClick -> closeDelegate.closeWith(DismissSource.CROSS)
        }
    }

    init {
        handler.initScreen(
            paywallContext = initialState,
            statusBarToLight = functionChecker.canUsePremium(),
            scope = viewModelScope
        )
        // The init block comes after every property, so the delegates above are ready before
        // loading starts.
        fetchProducts()
    }

    private fun fetchProducts() {
        viewModelScope.launch(CoroutineErrorHandler()) {
            val products = productsRepository.getProducts(
                listOf(
                    ProductType.ProductId.SUBSCRIPTION_MONTH,
                    ProductType.ProductId.SUBSCRIPTION_YEAR
                )
            )

            val productMonth = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
            val productYear = products[ProductType.ProductId.SUBSCRIPTION_YEAR]

            // The state is mapped even if one of the two products is absent from the result.
            viewState.value = mapper.createPaywallState(
                productMonth = productMonth,
                productYear = productYear
            )

            // isLoaded is false only when the repository returns no products at all.
            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = mapper.buttonTexts(productMonth, productYear)
            )
        }
    }
}
