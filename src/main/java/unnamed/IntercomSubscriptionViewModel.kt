package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.mvi.action.ViewActionEmitter
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PaywallPricesDelegate
import org.nordatra.support.paywalls.commoncompose.base.PaywallCloseDelegate
import unnamed.Product.ProductId

class IntercomSubscriptionViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallHandler,
    private val productsRepository: ProductsRepository,
    private val mapper: ChildStateHolder,
    buildConfigProvider: BuildConfigProvider
) : ViewModel() {

    /**
     * Attach, both delegates and both purchases share this one context, so they all report the
     * same paywall type.
     */
    private val initialState = PaywallContext(type = PaywallType.YEAR_INTERCOM)
    val actions: ViewActionEmitter<IntercomSubscriptionEffect> by EmitterFactory.create<IntercomSubscriptionEffect>()
    private val pricesDelegate: PaywallPricesDelegate by PricesDelegates.createPricesDelegate(savedStateHandle, initialState, handler)

    /**
     * Must stay below pricesDelegate: delegated properties initialise in declaration order, and
     * this one reads pricesDelegate.
     */
    private val closeDelegate: PaywallCloseDelegate by CloseDelegates.createCloseDelegate(
        savedStateHandle,
        initialState,
        handler,
        actions,
        PricesContextProvider(pricesDelegate)
    )

    val viewState: ViewStateHolder<IntercomSubscriptionState> by SavedStateDelegates.savedState(
        savedStateHandle = savedStateHandle,
        initial = IntercomSubscriptionState(
            icons = mapper.mapIcons(),
            prices = mapper.mapInitialPrices(),
            isPayPalVisible = buildConfigProvider.isDebug().not() &&
                    buildConfigProvider.store() == BuildConfigProvider.StoreType.GOOGLE
        )
    )

    val onCloseEvent: (PaywallCloseEvent) -> Unit by closeDelegate::eventHandler

    val onEvent: (IntercomViewEvent) -> Unit by ViewModelDelegateUtils.eventDelegate { event ->
        when (event) {
            // Prices are read at tap time, so a tap before the fetch finishes sends the prices
            // held before updatePrices.
            IntercomViewEvent.Yearly -> handler.purchase(
                context = initialState,
                product = ProductId.SUBSCRIPTION_YEAR,
                billingPeriod = BillingPeriod.YEAR,
                pricesContext = pricesDelegate.get()
            )

            IntercomViewEvent.Monthly -> handler.purchase(
                context = initialState,
                product = ProductId.SUBSCRIPTION_MONTH,
                billingPeriod = BillingPeriod.MONTH,
                pricesContext = pricesDelegate.get()
            )

            IntercomViewEvent.Close -> closeDelegate.close(DismissSource.CROSS)
        }
    }

    /**
     * Must stay after the property declarations, since attach and fetchProducts use the delegates
     * set up above.
     */
    init {
        handler.attach(
            context = initialState,
            isCloseable = true,
            scope = viewModelScope
        )
        fetchProducts()
    }

    private fun fetchProducts() {
        viewModelScope
            .launch(IgnoringExceptionHandler()) {
                val products = productsRepository.getProducts(
                    arrayOf(ProductId.SUBSCRIPTION_MONTH, ProductId.SUBSCRIPTION_YEAR)
                )

                // Either price is null when that product is missing from the result.
                val monthPrice = products[ProductId.SUBSCRIPTION_MONTH]
                val yearPrice = products[ProductId.SUBSCRIPTION_YEAR]

                viewState.setValue(
                    viewState.value.copy(
                        prices = mapper.mapPrices(monthPrice, yearPrice)
                    )
                )
                // The prices count as available if at least one product came back.
                pricesDelegate.updatePrices(
                    isAvailable = products.isNotEmpty(),
                    prices = mapper.mapAnalyticsPrices(monthPrice, yearPrice)
                )
            }
    }
}
