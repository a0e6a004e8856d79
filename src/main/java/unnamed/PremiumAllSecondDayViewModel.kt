/*
 * Drives a paywall screen that offers a monthly and a yearly subscription. Delegates are built
 * from the SavedStateHandle in order: the prices delegate, then the close delegate that reads
 * prices through it, then a view state seeded by the mapper. Init sets up the screen and loads the
 * two products. On arrival they replace the plans and are reported to the prices delegate. Plan
 * taps open a purchase with the prices known at that moment, and every close path goes through the
 * close delegate.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate

internal class PremiumAllSecondDayViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    dependencies: AppDependencies,
    private val mapper: PaywallMapper,
    private val productsRepository: ProductsRepository,
    private val functionChecker: FeatureChecker,
) : BaseViewModel() {

    /**
     * One shared context is passed to every handler and delegate call, so all of them see the
     * REGULAR paywall type.
     */
    private val defaultState = PaywallContext(
        paywallType = PaywallType.REGULAR
    )

    val actions: ViewActionEmitter by viewActionEmitter()

    /**
     * Must be declared before closeDelegate, which captures pricesDelegate::get. That reference is
     * read when called, so closing sees prices loaded later.
     */
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(
        paywallContext = defaultState,
        handler = handler
    )

    /**
     * The close context is built through a lambda, so collectedRewards is queried only when the
     * delegate invokes it, not here.
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = defaultState,
        handler = handler,
        actions = actions,
        pricesContext = pricesDelegate::get,
        createCloseContext = { CloseContext(collectedRewards = functionChecker.collectedRewards()) }
    )

    /**
     * The mapper is called without products for the first state. Only fetchProducts later replaces
     * plans with real data.
     */
    val viewState: ViewStateHolder<PaywallViewState> by savedState(
        savedStateHandle = savedStateHandle,
        initValue = PaywallViewState(
            loadingInfo = mapper.prices(),
            plans = mapper.toPlans()
        )
    )

    /**
     * Reads the delegated property once during construction and keeps the same instance.
     */
    private val closeHandler: CloseDelegate = closeDelegate

    /**
     * A getter, so each read returns the listener the close delegate holds at that time.
     */
    val onClose: (PaywallEvent2) -> Unit get() = closeHandler.eventListener

    val onEvent: (PremiumEvent) -> Unit by eventHandler<PremiumEvent> {
        when (it) {
            PremiumEvent.Month -> {
                // pricesDelegate.get() runs at tap time, so a tap before loading finishes passes
                // whatever the delegate holds then.
                handler.openProductPurchase(
                    paywallContext = defaultState,
                    productType = ProductType.ProductId.SUBSCRIPTION_MONTH,
                    productAnalyticsType = BillingPeriod.MONTH,
                    pricesContext = pricesDelegate.get()
                )
            }
            PremiumEvent.Year -> {
                handler.openProductPurchase(
                    paywallContext = defaultState,
                    productType = ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH,
                    productAnalyticsType = BillingPeriod.YEAR,
                    pricesContext = pricesDelegate.get()
                )
            }

            // Closing from the screen's own button is reported with source CROSS.
            PremiumEvent.Close -> closeDelegate.closeWith(DismissSource.CROSS)
        }
    }

    init {
        // The status bar is drawn light when the feature is available or the config state is
        // enabled.
        handler.initScreen(
            paywallContext = defaultState,
            statusBarToLight = functionChecker.isAvailable() || functionChecker.paywallConfiguration(),
            scope = viewModelScope
        )
        // Runs after all property initializers, since init follows them, so viewState and
        // pricesDelegate already exist.
        fetchProducts()
    }

    private fun fetchProducts() {
        // Failures while loading the products are ignored.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // Both products are requested in one call, then each is looked up by its id.
            productsRepository.getProducts(
                listOf(ProductType.ProductId.SUBSCRIPTION_MONTH, ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH)
            ).let { products ->

                val month = products[ProductType.ProductId.SUBSCRIPTION_MONTH]
                val year = products[ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH]

                // Only plans change, and the other fields keep the value read just before the
                // copy.
                viewState.value = viewState.value.copy(
                    plans = mapper.toPlans(month, year)
                )

                // isLoaded is true as soon as any product came back, even if only one of the two.
                pricesDelegate.onPricesLoaded(
                    isLoaded = products.isNotEmpty(),
                    prices = mapper.toPrices(month, year)
                )

            }
        }
    }
}
