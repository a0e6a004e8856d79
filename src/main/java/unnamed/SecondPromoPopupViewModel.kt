package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class SecondPromoPopupViewModel(
    savedStateHandle: SavedStateHandle,
    private val typeOfPaywall: PromoType,
    private val handler: PaywallHandler,
    private val mapper: PromotionTextFormatter,
    private val productsRepository: ProductsRepository,
    private val promoRepository: PromoBannerViewModel
) : ViewModel() {

    private val popupConfig = PaywallContext(
        paywallType = PlanType.REGULAR,
        promoType = PromoOffer.CARE_MONTH_INTRODUCTORY.getValue()
    )

    val actions by createEmitter()

    /**
     * Declared before closeDelegate, whose prices provider reads it; Kotlin initializes properties
     * top to bottom.
     */
    private val pricesDelegate by createPricesDelegate(savedStateHandle, popupConfig, handler)

    private val closeDelegate by savedStateHandle.createCloseDelegate(
        popupConfig = popupConfig,
        actionHandler = handler,
        actions = actions,
        pricesContextProvider = PricesContextProvider(pricesDelegate)
    )

    /**
     * Starts with null products and the current countdown; fetchProducts later replaces the button
     * and price texts.
     */
    val viewState by savedState(
        savedStateHandle = savedStateHandle,
        initialState = PromoBannerState(
            tariffTitle = mapper.getRegularTitle(),
            fullPriceYearText = mapper.formatPopupPrice(null),
            buttonText = mapper.getPriceTexts(typeOfPaywall == PromoType.BANNER, null),
            priceWithDiscount = null,
            monthlyPriceText = mapper.getMonthlyPriceText(),
            timer = PromoBannerState.Timer(
                promoRepository.updates().value.hours,
                promoRepository.updates().value.minutes,
                promoRepository.updates().value.seconds
            ),
            sale = PromoBannerState.TimerState.SECOND
        )
    )

    // Reads the close events of the close delegate instance created above
    val onCloseEvent by closeDelegate::onCloseEvent

    val onNewEvent by createActionsDelegate { action: PromoBannerAction ->
        when (action) {
            // Both clicks buy the monthly introductory subscription at the prices known at click
            // time.
            PromoBannerAction.OfferClick,
            PromoBannerAction.PurchaseClick,
            ->
                handler.openProductPurchase(
                    popupConfig = popupConfig,
                    productType = ProductType.SUBSCRIPTION_MONTH_WITH_INTRODUCTORY,
                    billingPeriod = BillingPeriod.MONTH,
                    prices = pricesDelegate.get(),
                )

            PromoBannerAction.CloseClick -> {
                closeDelegate.close(DismissSource.CROSS)
            }
        }
    }

    init {
        handler.initScreen(popupConfig, true, viewModelScope)
        fetchProducts()

        // Runs after the property initializers, so viewState already exists when the collector
        // writes each tick into it.
        this.viewModelScope.launch {
            promoRepository.updates().collect(
                PromoStateCollector(
                    viewModel = this@SecondPromoPopupViewModel
                )
            )
        }
    }

    private fun fetchProducts() {
        val coroutineExceptionHandler = CoroutineErrorHandler()
        // Fetch failures are swallowed here, so the view keeps the null-product texts and the
        // prices are never updated.
        viewModelScope.launch(coroutineExceptionHandler) {
            val products = productsRepository.fetchProducts(
                productType = ProductType.SUBSCRIPTION_MONTH_WITH_INTRODUCTORY
            )

            viewState.setValue(
                viewState.value.copy(
                    buttonText = mapper.getPriceTexts(typeOfPaywall == PromoType.BANNER, products),
                    fullPriceYearText = mapper.formatPopupPrice(products)
                )
            )

            // The first argument reports whether products arrived, even when the mapped prices are
            // empty.
            pricesDelegate.updatePrices(products != null, mapper.getPrices(products))
        }
    }
}
