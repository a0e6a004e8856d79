package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class HardCloseViewModel(
    savedStateHandle: SavedStateHandle,
    private val mapper: HardCloseMapper,
    private val productsRepository: ProductsRepository,
    private val handler: PaywallScreen,
    checker: SettingsSource2,
    dismissListener: CloseDismissListener,
) : BaseViewModel() {

    private val paywallContext = PaywallContext(
        paywallType = PaywallType.HARD_BLOCKING,
        designType = if (checker.isVisible) DesignType.HAS_ANDROID_CHILD else DesignType.NO_ANDROID_CHILD,
        isHardClose = true,
    )

    private var state by ViewModelStateDelegates.state(savedStateHandle, State(checker.isEnabled))

    val actions by EmitterFactory.create()

    private val pricesDelegate by PricesDelegates.createPricesDelegate(savedStateHandle, paywallContext, handler)

    private val closeDelegate by createPaywallCloseHandler(
        savedStateHandle,
        paywallContext,
        handler,
        actions,
        pricesDelegate::get,
        onCloseDismiss = dismissListener::onCloseDismiss
    )

    val viewState: ValueHolder4<HardCloseState> by SavedStateDelegates.savedState(
        savedStateHandle = savedStateHandle,
        initialState = HardCloseState(
            buttonText = mapper.mapPriceText(),
            smallIcon = mapper.smallIcon()
        ),
    )

    private val closeHandler = closeDelegate

    val onAnalyticsEvent
        get() = closeHandler.onEvent

    /**
     * Only Close starts a purchase. It uses the product and period held in state and the prices
     * delegate's current value.
     */
    val onEvent: (HardCloseEvent) -> Unit by ViewModelDelegateUtils.eventHandler { event ->
        if (event == HardCloseEvent.Close) {
            handler.startPurchase(
                paywallContext,
                state.productType,
                PaywallAnalyticsParams(
                    billingPeriod = state.product,
                    source = "minutes"
                ),
                pricesDelegate.get()
            )
        }
    }

    /**
     * Kotlin runs initialisers in declaration order, so this must stay below viewState and
     * pricesDelegate. Moved above them, it would read unset properties.
     */
    init {
        fetchProducts()
    }

    private fun fetchProducts() {
        // Failures are swallowed. The button then keeps the initial mapper.mapPriceText() text,
        // and prices stay unchanged.
        ViewModelScopeProvider.getScope(this).launch(CoroutineExceptionHandler { _, _ ->
            //no-op
        }) {
            val productInfo = productsRepository.getPriceInfo(state.productType)
            val textPrice = mapper.mapPriceText(productInfo)
            viewState.setState(viewState.value.copy(buttonText = textPrice))
            // The text is updated even when productInfo is null. The null check only sets the
            // flag.
            pricesDelegate.updatePrices(productInfo != null, listOf(textPrice))
        }
    }

    @Parcelize
    private data class State(
        val productType: ProductType,
        val product: BillingPeriod,
    ) : Parcelable {

        /**
         * When the flag is set, this picks the daily unlimited product and period. Otherwise it
         * picks the small package with the 30-minute period.
         */
        constructor(isMinutesUnlimited: Boolean) : this(
            productType = if (isMinutesUnlimited) {
                ProductType.Minutes.MINUTES_UNLIM_DAY
            } else {
                ProductType.Minutes.MINUTES_PACKAGE_SMALL
            },
            product = if (isMinutesUnlimited) {
                BillingPeriod.UNLIM_DAY
            } else {
                BillingPeriod.MINUTES_30
            }
        )
    }
}
