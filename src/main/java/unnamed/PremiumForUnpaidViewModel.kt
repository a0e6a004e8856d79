package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.mvi.action.ViewActionEmitter
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PaywallPricesDelegate
import org.nordatra.support.paywalls.commoncompose.base.PaywallCloseDelegate

internal class PremiumForUnpaidViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallHandler,
    private val mapper: PremiumForUnpaidMapper,
    private val productsRepository: ProductsRepository
) : BaseViewModel() {

    /**
     * One context instance is shared by the prices delegate, the close delegate and every handler
     * call, so all of them read and update the same paywall state.
     */
    private val pricesState = PaywallContext(paywallType = PaywallType.PREMIUM)
    private val pricesDelegate: PaywallPricesDelegate by createPricesDelegateLegacy(savedStateHandle, pricesState, handler)
    val actions: ViewActionEmitter by createActionEmitter()

    /**
     * Must stay below pricesDelegate and actions: its arguments read those delegated properties
     * while this initializer runs. Prices are read through pricesDelegate::get only when a close
     * happens, not here.
     */
    private val closeDelegate: PaywallCloseDelegate by createCloseLegacyDelegate(
        savedStateHandle = savedStateHandle,
        context = pricesState,
        emitter = handler,
        actions = actions,
        pricesContextProvider = pricesDelegate::get
    )

    /**
     * Starts with a sku model built without products; fetchProducts replaces it once the
     * repository answers.
     */
    val viewState: ViewStateHolder<PremiumForUnpaidModel> by savedStateHandle.bindWithState(
        initialValue = PremiumForUnpaidModel(
            state = mapper.initialState(),
            skuModel = mapper.mapSkuModel(),
        )
    )
    private val paywallCloseDelegate: PaywallCloseDelegate = closeDelegate

    val onCloseEvent: (PaywallCloseEvent) -> Unit
        get() = paywallCloseDelegate.onEvent

    val onNewEvent: (AnalyticsEvent) -> Unit by handleEvent { event ->
        when(event) {
            AnalyticsEvent.Close -> closeDelegate.closeAction(DismissSource.CROSS)
            AnalyticsEvent.Month -> handler.showDialog(
                pricesState,
                ProductId.PREMIUM_SUBSCRIPTION_MONTH,
                PlanType.PREMIUM_MONTH,
                pricesDelegate.get()
            )
            AnalyticsEvent.Year -> handler.showDialog(
                pricesState,
                ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X,
                PlanType.PREMIUM_YEAR,
                pricesDelegate.get()
            )
        }
    }

    init {
        // Runs after every property initializer above, so both delegates already exist when the
        // screen-shown call uses pricesState.
        handler.onScreenShown(pricesState, shouldTrackOpenAction = true, scope = viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        // failures while loading products are ignored
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // The result is keyed by ProductId; an id the repository leaves out gives a null sku
            // to the mapper rather than failing.
            val products = productsRepository.getProducts(
                *arrayOf(
                    ProductId.PREMIUM_SUBSCRIPTION_MONTH,
                    ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
                )
            )
            val skuMonth = products[ProductId.PREMIUM_SUBSCRIPTION_MONTH]
            val skuYear = products[ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X]
            viewState.value = viewState.value.copy(
                skuModel = mapper.mapSkuModel(sku1 = skuMonth, sku2 = skuYear)
            )
            // An empty result still reports prices as loaded, with needContinue false. If
            // getProducts throws, neither this nor the view state update runs.
            pricesDelegate.onPricesLoaded(
                needContinue = products.isNotEmpty(),
                context = mapper.mapPricesContext(
                    sku1 = skuMonth,
                    sku2 = skuYear
                )
            )
        }

    }
}
