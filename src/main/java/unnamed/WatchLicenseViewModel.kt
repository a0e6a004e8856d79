package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate

class WatchLicenseViewModel(
    savedStateHandle: SavedStateHandle,
    childrenUtils: ChildrenUtils,
    private val handler: PaywallScreen,
    private val mapper: WatchLicenseViewStateHandler,
    private val productsRepository: ProductsRepository
) : BaseViewModel() {

    /**
     * One params instance is shared by the handler calls and every delegate, so all of them report
     * the same WATCH source.
     */
    private val params: PaywallContext = PaywallContext(PaywallType.WATCH)

    val actions by viewActions()

    /**
     * Declared before closeDelegate, because the pricesDelegate::get reference below reads this
     * delegate when closeDelegate is created.
     */
    private val pricesDelegate by savedStateHandle.createPricesDelegate(params, handler)
    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
        params,
        handler,
        actions,
        pricesDelegate::get,
    )

    val viewState: ViewStateHolder<WatchLicenseViewState> by savedStateHandle.savedState(
        WatchLicenseViewState(
            titleMain = mapper.buildTitleText(),
            functions = mapper.buildContentWatchesInfo(childrenUtils.getSelectedChild()),
            titleNotification = mapper.buildSubTitleText(),
            buyingButtonsText = mapper.buildButtonText(),
        )
    )

    // The close delegate resolved once at construction; the listener is read from it on each access.
    private val closeDelegateInstance = closeDelegate

    val uiStateListener: (PaywallEvent2) -> Unit
        get() = closeDelegateInstance.eventListener

    val newEvent: (WatchLicenseEvent) -> Unit by eventHandler<WatchLicenseEvent> { event ->
        when (event) {
            WatchLicenseEvent.BuyClicked -> handler.openProductPurchase(
                params,
                ProductType.ProductId.SUBSCRIPTION_MONTH,
                BillingPeriod.MONTH,
                pricesDelegate.get()
            )
            WatchLicenseEvent.CloseClicked -> closeDelegate.closeWith(DismissSource.CROSS)
        }
    }

    /**
     * Runs after every property initializer above, so viewState and the delegates already exist
     * when fetchProducts writes to them.
     */
    init {
        handler.initScreen(
            params,
            true,
            viewModelScope,
        )
        fetchProducts()
    }

    private fun fetchProducts() {
        // Any failure is swallowed, so the button keeps its initial text and updatePrices is not
        // called.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val product = productsRepository.getProduct(ProductType.ProductId.SUBSCRIPTION_MONTH)
            // product may be null here; the same null is reported as isPriceLoaded = false.
            viewState.value = viewState.value.copy(buyingButtonsText = mapper.buildPriceButtonText(product))
            pricesDelegate.onPricesLoaded(
                isLoaded = product != null,
                prices = listOfNotNull(mapper.buildPriceText(product)),
            )
        }
    }
}
