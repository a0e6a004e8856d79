package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class WatchLicenseViewModel(
    savedStateHandle: SavedStateHandle,
    childrenUtils: ChildRepository,
    private val handler: PaywallScreenHandler,
    private val mapper: WatchLicenseViewStateHandler,
    private val productsRepository: ProductRepository
) : BaseViewModel() {

    /**
     * One params instance is shared by the handler calls and every delegate, so all of them report
     * the same WATCH source.
     */
    private val params: PaywallParams = PaywallParams(PaywallSource.WATCH)

    val actions by EmitterFactory.create()

    /**
     * Declared before closeDelegate, because the pricesDelegate::get reference below reads this
     * delegate when closeDelegate is created.
     */
    private val pricesDelegate by PricingHandlerFactory.create(
        savedStateHandle = savedStateHandle,
        params = params,
        screenHandler = handler,
    )
    private val closeDelegate by CloseHandlerFactory.create(
        savedStateHandle = savedStateHandle,
        params = params,
        screenHandler = handler,
        uiEvent = actions,
        priceProvider = pricesDelegate::get,
    )

    val viewState: ViewStateHolder<WatchLicenseViewState> by ViewStateHandlerFactory.create(
        savedStateHandle = savedStateHandle,
        initialState = WatchLicenseViewState(
            title = mapper.buildTitleText(),
            contentWatchesInfo = mapper.buildContentWatchesInfo(childrenUtils.getSelectedChild()),
            subTitle = mapper.buildSubTitleText(),
            buySubscriptionText = mapper.buildButtonText(),
        )
    )

    // The close delegate resolved once at construction; the listener is read from it on each access.
    private val closeDelegateInstance = closeDelegate

    val uiStateListener: (PaywallEvent) -> Unit
        get() = closeDelegateInstance.getListener()

    val newEvent: (WatchLicenseEvent) -> Unit by ViewModelDelegateUtils.eventHandler { event ->
        when (event) {
            WatchLicenseEvent.BuyClicked -> handler.openProductPurchase(
                params = params,
                productId = Products.ProductId.SUBSCRIPTION_MONTH,
                kind = BillingPeriod.MONTH,
                price = pricesDelegate.get()
            )
            WatchLicenseEvent.CloseClicked -> closeDelegate.close(DismissSource.CROSS)
        }
    }

    /**
     * Runs after every property initializer above, so viewState and the delegates already exist
     * when fetchProducts writes to them.
     */
    init {
        handler.initScreen(
            params = params,
            hasTimeout = true,
            uiScope = viewModelScope,
        )
        fetchProducts()
    }

    private fun fetchProducts() {
        // Any failure is swallowed, so the button keeps its initial text and updatePrices is not
        // called.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val product = productsRepository.fetchProduct(Products.ProductId.SUBSCRIPTION_MONTH)
            // product may be null here; the same null is reported as isPriceLoaded = false.
            viewState.value = viewState.value.copy(buySubscriptionText = mapper.buildPriceButtonText(product))
            pricesDelegate.updatePrices(
                isPriceLoaded = product != null,
                priceString = mapper.buildPriceText(product),
            )
        }
    }
}
