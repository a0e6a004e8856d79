/*
 * Runs a promo popup offering the introductory monthly subscription, keeping its price texts and
 * countdown timer current and handling purchase and close clicks. The prices and close delegates
 * come from the saved state handle and share popupConfig, and the close delegate wraps the prices
 * delegate. The init block runs after all property initializers, so both delegates and the view
 * state exist before the screen is initialized, the product fetch starts and the settings flow
 * starts feeding the timer.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.CareSubscriptionPlan as PromoOffer
import unnamed.PaywallType as PlanType

internal class SecondPromoPopupViewModel(
    savedStateHandle: SavedStateHandle,
    private val typeOfPaywall: PromoType,
    private val handler: PaywallScreen,
    private val mapper: PromotionTextFormatter,
    private val productsRepository: ProductsRepository,
    private val promoRepository: NotificationStatusSource
) : BaseViewModel() {

    /**
     * Every handler call below uses this one context: the regular paywall type with the
     * introductory care-month product id.
     */
    private val popupConfig = PaywallContext(
        paywallType = PlanType.REGULAR,
        promoType = PromoOffer.CARE_MONTH_INTRODUCTORY.productId
    )

    val actions by emitter()

    /**
     * Must stay above the close delegate, which reads it when building its PricesContextProvider,
     * because property initializers run in declaration order.
     */
    private val pricesDelegate by savedStateHandle.createPricesDelegate(popupConfig, handler)

    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = popupConfig,
        handler = handler,
        actions = actions,
        pricesContext = PricesContextProvider(pricesDelegate)
    )

    /**
     * Texts start from null products, and the timer is seeded from the current settings value so a
     * time shows before the first collected emission.
     */
    val viewState by savedState(
        savedStateHandle = savedStateHandle,
        initValue = PromoViewState(
            tariffTitle = mapper.getRegularTitle(),
            fullPriceYearText = mapper.formatPopupPrice(null),
            buttonText = mapper.getSecondPriceText(typeOfPaywall == PromoType.BANNER, null),
            sale = "",
            priceWithDiscount = mapper.getMonthlyPriceText(null),
            timerState = PromoViewState.TimerState(
                promoRepository.settingsFlow.value.hours.toString(),
                promoRepository.settingsFlow.value.minutes.toString(),
                promoRepository.settingsFlow.value.seconds.toString()
            ),
            promoGradient = PromoViewState.PromoGradient.SECOND
        )
    )

    // Reads the close events of the close delegate instance created above
    val onCloseEvent by closeDelegate::eventListener

    val onNewEvent by eventHandler { action: PromoBannerAction ->
        when (action) {
            PromoBannerAction.OfferClick,
            PromoBannerAction.PurchaseClick,
            ->
                handler.openProductPurchase(
                    paywallContext = popupConfig,
                    productType = ProductType.SUBSCRIPTION_MONTH_WITH_INTRODUCTORY,
                    productAnalyticsType = BillingPeriod.MONTH,
                    pricesContext = pricesDelegate.get(),
                )

            PromoBannerAction.CloseClick -> {
                closeDelegate.closeWith(DismissSource.CROSS)
            }
        }
    }

    init {
        handler.initScreen(popupConfig, true, viewModelScope)
        fetchProducts()

        this.viewModelScope.launch {
            promoRepository.settingsFlow.collect(
                PromoStateCollector(
                    viewModel = this@SecondPromoPopupViewModel
                )
            )
        }
    }

    private fun fetchProducts() {
        // Any failure in the fetch is swallowed, leaving the placeholder texts and skipping
        // onPricesLoaded.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }
        viewModelScope.launch(coroutineExceptionHandler) {
            val products = productsRepository.getProduct(
                type = ProductType.SUBSCRIPTION_MONTH_WITH_INTRODUCTORY
            )

            viewState.update(
                viewState.value.copy(
                    buttonText = mapper.getSecondPriceText(typeOfPaywall == PromoType.BANNER, products),
                    priceWithDiscount = mapper.getMonthlyPriceText(products),
                    fullPriceYearText = mapper.formatPopupPrice(products)
                )
            )

            // Reports false when no product was found.
            pricesDelegate.onPricesLoaded(products != null, mapper.getPriceTexts(products))
        }
    }
}
