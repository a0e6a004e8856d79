/*
 * Runs the hard-blocking minutes paywall. It picks a product from a saved flag, loads that
 * product's price into the button text, and starts a purchase when the button is clicked. State,
 * view state and the price and close delegates all live in the SavedStateHandle, so they survive
 * process recreation.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import androidx.lifecycle.viewModelScope
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate

class HardCloseViewModel(
    savedStateHandle: SavedStateHandle,
    private val mapper: HardCloseMapper,
    private val productsRepository: ProductsRepository,
    private val handler: PaywallScreen,
    checker: SettingsSource2,
    dismissListener: DismissListener,
) : BaseViewModel() {

    /**
     * The design type depends on checker.isVisible(); the product choice uses the separate
     * isEnabled flag.
     */
    private val paywallContext = PaywallContext(
        paywallType = PaywallType.HARD_BLOCKING,
        designType = if (checker.isVisible()) DesignType.HAS_ANDROID_CHILD else DesignType.NO_ANDROID_CHILD,
        isHardClose = true,
    )

    /**
     * Seeded only on first creation; a restored handle keeps its saved product.
     */
    private var state by savedStateHandle.state(State(checker.isEnabled))

    val actions by viewActions()

    private val pricesDelegate by savedStateHandle.createPricesDelegate(paywallContext, handler)

    /**
     * This is declared after actions and pricesDelegate because it takes both, and property
     * initializers run in textual order.
     */
    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext,
        handler,
        actions,
        pricesDelegate::get,
        closeAction = dismissListener::onCloseDismiss
    )

    /**
     * The starting button text comes from mapPriceText() without product data, until fetchProducts
     * replaces it.
     */
    val viewState: ViewStateHolder<HardCloseState> by savedStateHandle.savedState(
        HardCloseState(
            buttonText = mapper.mapPriceText(),
            subtitle = mapper.subtitle()
        ),
    )

    private val closeHandler = closeDelegate

    val onAnalyticsEvent
        get() = closeHandler.eventListener

    val onEvent: (HardCloseEvent) -> Unit by eventHandler<HardCloseEvent> { event ->
        if (event == HardCloseEvent.ButtonClick) {
            handler.startPurchase(
                paywallContext,
                state.productType,
                PaywallAnalyticsParams(
                    productAnalyticsType = state.product,
                    source = "minutes"
                ),
                pricesDelegate.get()
            )
        }
    }

    /**
     * Runs after all the properties above are initialized, so state and the delegates are ready.
     */
    init {
        fetchProducts()
    }

    private fun fetchProducts() {
        // Failures are swallowed, so the initial button text stays and onPricesLoaded is never
        // called.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            //no-op
        }) {
            val productInfo = productsRepository.getProduct(state.productType)
            val textPrice = mapper.mapPriceText(productInfo)
            viewState.value = viewState.value.copy(buttonText = textPrice)
            // Passes false when the repository returned no product, together with whatever text
            // the mapper produced.
            pricesDelegate.onPricesLoaded(productInfo != null, listOf(textPrice))
        }
    }

    @Parcelize
    private data class State(
        val productType: ProductType,
        val product: BillingPeriod,
    ) : Parcelable {

        /**
         * For example, true selects MINUTES_UNLIM_DAY billed as UNLIM_DAY, and false selects
         * MINUTES_PACKAGE_SMALL billed as MINUTES_30.
         */
        constructor(isMinutesUnlimited: Boolean) : this(
            productType = if (isMinutesUnlimited) {
                ProductType.ProductId.MINUTES_UNLIM_DAY
            } else {
                ProductType.ProductId.MINUTES_PACKAGE_SMALL
            },
            product = if (isMinutesUnlimited) {
                BillingPeriod.UNLIM_DAY
            } else {
                BillingPeriod.MINUTES_30
            }
        )
    }
}
