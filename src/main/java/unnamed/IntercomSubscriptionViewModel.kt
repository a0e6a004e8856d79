/*
 * Drives a paywall screen offering yearly and monthly subscriptions under the YEAR_INTERCOM
 * paywall type. On creation it sets up the screen through the handler and starts a product fetch,
 * whose prices update the button state and are stored in the prices delegate. Purchase events and
 * the close delegate both read prices from that delegate, so they see whatever the fetch last
 * stored.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId

class IntercomSubscriptionViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val productsRepository: ProductsRepository,
    private val mapper: ChildStateHolder,
    buildConfigProvider: BuildConfigProvider
) : BaseViewModel() {

    /**
     * Shared by screen setup, both delegates and every purchase request, so all of them report the
     * same paywall context.
     */
    private val initialState = PaywallContext(paywallType = PaywallType.YEAR_INTERCOM)
    val actions: ViewActionEmitter by viewActions()
    /**
     * Declared before closeDelegate, whose initializer evaluates this property to bind
     * pricesDelegate::get.
     */
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(initialState, handler)

    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        initialState,
        handler,
        actions,
        pricesDelegate::get
    )

    /**
     * Starts with icons and placeholder prices from the mapper until fetchProducts replaces the
     * button model; the Google description flag is true only for non-debug builds of the Google
     * store type.
     */
    val viewState: ViewStateHolder<IntercomSubscriptionState> by savedState(
        savedStateHandle = savedStateHandle,
        initValue = IntercomSubscriptionState(
            items = mapper.mapIcons(),
            buttonsUiModel = mapper.mapInitialPrices(),
            isGoogleDescription = buildConfigProvider.isDebug.not() &&
                    buildConfigProvider.getStoreType() == BuildConfigProvider.StoreType.GOOGLE
        )
    )

    /**
     * Exposes the close delegate's listener so paywall events reach it directly.
     */
    val onCloseEvent: (PaywallEvent2) -> Unit get() = closeDelegate.eventListener

    val onEvent: (IntercomViewEvent) -> Unit by eventHandler { event ->
        when (event) {
            // Both purchase branches read prices at click time, so a click before loading finishes
            // passes whatever the delegate holds then.
            IntercomViewEvent.Yearly -> handler.openProductPurchase(
                paywallContext = initialState,
                productType = ProductId.SUBSCRIPTION_YEAR,
                productAnalyticsType = BillingPeriod.YEAR,
                pricesContext = pricesDelegate.get()
            )

            IntercomViewEvent.Monthly -> handler.openProductPurchase(
                paywallContext = initialState,
                productType = ProductId.SUBSCRIPTION_MONTH,
                productAnalyticsType = BillingPeriod.MONTH,
                pricesContext = pricesDelegate.get()
            )

            // The cross button closes through the delegate, tagged with DismissSource.CROSS.
            IntercomViewEvent.Close -> closeDelegate.closeWith(DismissSource.CROSS)
        }
    }

    init {
        handler.initScreen(
            paywallContext = initialState,
            statusBarToLight = true,
            scope = viewModelScope
        )
        // Runs after every property above is initialised, because init follows them in declaration
        // order.
        fetchProducts()
    }

    private fun fetchProducts() {
        viewModelScope
            .launch(CoroutineErrorHandler()) {
                // If getProducts throws, neither the button state nor the prices delegate is
                // updated.
                val products = productsRepository.getProducts(
                    listOf(ProductId.SUBSCRIPTION_MONTH, ProductId.SUBSCRIPTION_YEAR)
                )

                // A product absent from the result reaches both mapper calls as null.
                val monthPrice = products[ProductId.SUBSCRIPTION_MONTH]
                val yearPrice = products[ProductId.SUBSCRIPTION_YEAR]

                viewState.value = viewState.value.copy(
                    buttonsUiModel = mapper.mapPrices(monthPrice, yearPrice)
                )
                // Reported as loaded when at least one product came back; for example, only the
                // month price present still counts as loaded.
                pricesDelegate.onPricesLoaded(
                    isLoaded = products.isNotEmpty(),
                    prices = mapper.mapAnalyticsPrices(monthPrice, yearPrice)
                )
            }
    }
}
