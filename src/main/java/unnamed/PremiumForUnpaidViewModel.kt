/*
 * Runs a premium paywall with a monthly and a yearly subscription button. One PaywallContext is
 * shared by the prices delegate, the close handler and each purchase call. The prices delegate's
 * current value goes along with purchases and close handling. On creation the screen is set up
 * through the handler and both products are loaded, and the result refills the button state and
 * tells the prices delegate whether anything was loaded.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PaywallPricesDelegate
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId

internal class PremiumForUnpaidViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val mapper: PremiumForUnpaidMapper,
    private val productsRepository: ProductsRepository
) : BaseViewModel() {

    /**
     * The same instance is passed to initScreen, startPurchase and the close handler.
     */
    private val pricesState = PaywallContext(paywallType = PaywallType.PREMIUM)
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(pricesState, handler)
    val actions: ViewActionEmitter by emitter()

    /**
     * Prices come through the pricesDelegate::get reference, so they are read when it is invoked
     * rather than fixed at construction.
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = pricesState,
        handler = handler,
        actions = actions,
        pricesContext = pricesDelegate::get
    )

    /**
     * Starts with buttons mapped without SKUs, which are replaced once fetchProducts finishes.
     */
    val viewState: ViewStateHolder<PremiumForUnpaidState> by savedStateHandle.savedState(
        initValue = PremiumForUnpaidState(
            features = mapper.initialState(),
            buttonsState = mapper.mapSkuModel(),
        )
    )
    private val paywallCloseDelegate: CloseDelegate = closeDelegate

    val onCloseEvent: (PaywallEvent2) -> Unit
        get() = paywallCloseDelegate.eventListener

    val onNewEvent: (PremiumForUnpaidAction) -> Unit by eventHandler { event ->
        when(event) {
            PremiumForUnpaidAction.Close -> closeDelegate.closeWith(DismissSource.CROSS)
            PremiumForUnpaidAction.SecondaryButtonClick -> handler.startPurchase(
                pricesState,
                ProductId.PREMIUM_SUBSCRIPTION_MONTH,
                PaywallAnalyticsParams(BillingPeriod.PREMIUM_MONTH),
                pricesDelegate.get()
            )
            // The primary button buys the yearly product and the secondary button buys the monthly
            // one.
            PremiumForUnpaidAction.PrimaryButtonClick -> handler.startPurchase(
                pricesState,
                ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X,
                PaywallAnalyticsParams(BillingPeriod.PREMIUM_YEAR),
                pricesDelegate.get()
            )
        }
    }

    init {
        handler.initScreen(pricesState, statusBarToLight = true, scope = viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        // failures while loading products are ignored
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val products = productsRepository.getProducts(
                listOf(
                    ProductId.PREMIUM_SUBSCRIPTION_MONTH,
                    ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
                )
            )
            // Either SKU may be missing from the result and is then passed on as null.
            val skuMonth = products[ProductId.PREMIUM_SUBSCRIPTION_MONTH]
            val skuYear = products[ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
            viewState.value = viewState.value.copy(
                buttonsState = mapper.mapSkuModel(sku1 = skuMonth, sku2 = skuYear)
            )
            // isLoaded is true when at least one product came back, even if the other is missing.
            // If getProducts throws, neither the view state nor the delegate is updated.
            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = mapper.mapPricesContext(
                    sku1 = skuMonth,
                    sku2 = skuYear
                )
            )
        }

    }
}
