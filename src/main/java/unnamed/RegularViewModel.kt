/*
 * Drives a regular paywall screen. It builds a fixed REGULAR paywall context, keeps a saved view
 * state seeded from the mapper, and routes user events to closing or purchase flows. Prices live
 * in a delegate that both purchase events and the close handler read, so prices fetched later
 * reach them without re-wiring. On creation the screen is initialised and product loading starts.
 * When products arrive, the offer in the view state is remapped and the prices delegate is told
 * whether loading succeeded.
 */
package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import unnamed.PricesDelegates.createPricesDelegate

class RegularViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val mapper: RegularPaywallMapper,
    private val productsRepository: ProductsRepository,
    private val functionChecker: FeatureChecker,
) : ViewModel() {
//region context

    private val initialState = PaywallContext(
        paywallType = PaywallType.REGULAR,
    )

    val actions by viewActions()

    /**
     * Its get() supplies the prices context to both purchase events and the close handler.
     */
    private val pricesDelegate by savedStateHandle.createPricesDelegate(
        initialState,
        handler
    )

    /**
     * pricesDelegate::get is passed as a function reference, not a value, so the handler reads
     * whatever prices the delegate holds when it calls it. The last lambda builds a new
     * CloseContext with the feature check result each time it is invoked.
     */
    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
        initialState,
        handler,
        actions,
        pricesDelegate::get,
        { CloseContext(functionCheck = functionChecker.check()) },
    )
//endregion

    val viewState by savedState(
        savedStateHandle,
        SuccessCaseState(
            offer = mapper.mapOffer(),
            generalSection = mapper.mapGeneralSection(),
            isFaqVisible = mapper.isFaqVisible(),
        )
    )

    private val closeHandler = closeDelegate

    /**
     * The getter reads the listener from the close handler on every access.
     */
    val onCloseEvent: (PaywallEvent2) -> Unit
        get() = closeHandler.eventListener

    /**
     * Обрабатывает события от действий
     */
    val onEvent by eventHandler { event: RegularEvent ->
        when (event) {
            is RegularEvent.Cross -> closeDelegate.closeWith(DismissSource.CROSS)
            is RegularEvent.Month -> handler.openProductPurchase(
                paywallContext = initialState,
                productType = ProductType.ProductId.SUBSCRIPTION_MONTH,
                productAnalyticsType = BillingPeriod.MONTH,
                pricesContext = pricesDelegate.get()
            )
            is RegularEvent.Year -> handler.openProductPurchase(
                paywallContext = initialState,
                productType = ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH,
                productAnalyticsType = BillingPeriod.YEAR,
                pricesContext = pricesDelegate.get()
            )
        }
    }

    /**
     * This init block runs after the property initialisers above it, so the delegates and view
     * state already exist when the screen is initialised and products are fetched.
     */
    init {
        handler.initScreen(initialState, functionChecker.paywallConfiguration(), viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        // The empty exception handler swallows any failure in this coroutine. A failed fetch
        // leaves the seeded view state and the prices delegate as they were.
        viewModelScope.launch(
            CoroutineExceptionHandler(
                handler = { _, _ -> }
            )
        ) {
            val products = productsRepository.getProductsByTypes(
                ProductType.ProductId.SUBSCRIPTION_MONTH, ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH
            )

            // Each product is looked up by the same id that was requested above.
            val monthProduct = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
            val yearProduct = products[ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH]

            // Only the offer is replaced; copy keeps every other field of the current state.
            viewState.update(
                viewState.value.copy(
                    offer = mapper.mapOffer(
                        monthProduct = monthProduct,
                        yearProduct = yearProduct,
                    )
                )
            )

            // isLoaded is true when at least one product came back. For example, a result holding
            // only the month product still counts as loaded.
            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = mapper.mapPrices(
                    monthProduct = monthProduct,
                    yearProduct = yearProduct
                ),
            )
        }
    }
}
