package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MtsJrPaywallViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallContracts.PaywallScreen,
    private val mapper: PaywallContracts.MapperPlans,
    private val productsRepository: ProductsRepository,
    functionChecker: CanUsePremiumFeatureChecker,
    dependencies: CompanionHolder
) : BaseViewModel() {

    private val initialState = PaywallContext(PlanType.MTS_JR)

    val actions by viewActions()

    private val pricesDelegate by PricesDelegates.createPricesDelegate(
        savedStateHandle = savedStateHandle,
        initialState = initialState,
        handler = handler
    )

    /**
     * The close handler gets pricesDelegate::get rather than a value, so it reads the prices
     * current when a close happens, including those set later by fetchProducts.
     */
    private val closeDelegate by createPaywallCloseHandler(
        savedStateHandle = savedStateHandle,
        context = initialState,
        handler = handler,
        actions = actions,
        shouldShowOfferFactory = pricesDelegate::get
    )

    val viewState by savedStateHandle.savedState<PaywallViewState>(mapper.createPaywallState())

    private val closeHandler = closeDelegate

    val onCloseEvent: (CloseEvent) -> Unit
        get() = closeHandler.onCloseEvent

    val onEvent by eventHandler<ClickEvent> {
        when (it) {
            ClickEvent.OnMonthClick -> handler.openProductPurchase(
                initialState,
                ProductType.ProductId.SUBSCRIPTION_MONTH,
                Metric.MONTH,
                pricesDelegate.get()
            )
            ClickEvent.OnYearClick -> handler.openProductPurchase(
                initialState,
                ProductType.ProductId.SUBSCRIPTION_YEAR,
                Metric.YEAR,
                pricesDelegate.get()
            )
            ClickEvent.OnCloseClick -> closeDelegate.dismiss(DismissSource.CROSS)
        }
    }

    /**
     * Runs after every property initializer above, so the delegates and viewState already exist
     * when initScreen and fetchProducts use them.
     */
    init {
        handler.initScreen(
            context = initialState,
            canUsePremium = functionChecker.canUsePremium() || dependencies.userProvider().user().hasPremium(),
            coroutineScope = viewModelScope
        )
        fetchProducts()
    }

    private fun fetchProducts() {
        // Failures are swallowed, so the view state stays the default built by
        // mapper.createPaywallState() and prices are not updated.
        viewModelScope.launch(CoroutineErrorHandler()) {
            val products = productsRepository.getProducts(
                arrayOf(
                    ProductType.ProductId.SUBSCRIPTION_MONTH,
                    ProductType.ProductId.SUBSCRIPTION_YEAR
                )
            )

            // An id missing from the result gives null, which is passed on to the mapper as is.
            val productMonth = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
            val productYear = products[ProductType.ProductId.SUBSCRIPTION_YEAR]

            viewState.value = mapper.createPaywallState(
                productMonth = productMonth,
                productYear = productYear
            )

            pricesDelegate.updatePrices(
                setToGlobal = products.isNotEmpty(),
                buttonTexts = mapper.buttonTexts(productMonth, productYear)
            )
        }
    }
}
