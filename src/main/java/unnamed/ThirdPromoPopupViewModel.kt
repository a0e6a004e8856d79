/*
 * Runs a promo paywall popup. It builds a view state from the text mapper, keeps the countdown
 * fields in step with the settings flow, and replaces the price texts once products load. Buy and
 * Subscribe start a yearly purchase through handler, and Close goes through the close delegate.
 * One defaultState is shared by the handler, both delegates and every purchase. The delegates must
 * be declared in this order because the close delegate takes a reference to the prices delegate,
 * and init runs after all of them so viewState exists before anything writes to it.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod

class ThirdPromoPopupViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val typeOfPaywall: PromoType,
    private val mapper: PromotionTextProvider,
    private val productsRepository: ProductsRepository,
    private val billingInteractor: SubscriptionManager,
    private val promoRepository: NotificationStatusSource
): BaseViewModel() {

    /**
     * The same context is passed to initScreen, both delegates and startPurchase, so they all work
     * with the regular plan and this product id.
     */
    private val defaultState = PaywallContext(
        PlanType.REGULAR,
        productId = CareSubscriptionPlan.CARE_PLUS_YEAR_50.productId
    )

    val actions: ViewActionEmitter by viewActionEmitter()

    private val pricesDelegate: PaywallPricesDelegate by createPricesDelegate(savedStateHandle, defaultState, handler)

    /**
     * Evaluating pricesDelegate::get reads the pricesDelegate property, so it must already be set
     * up above. Because get is called later, the close path sees prices that fetchProducts stored
     * after construction.
     */
    private val closeDelegate: PaywallCloseDelegate by createPaywallCloseHandler(
        savedStateHandle, defaultState, handler, actions, pricesDelegate::get
    )

    /**
     * Price texts start from null products and stay placeholders until fetchProducts replaces
     * them. The timer starts from the settings flow's current value.
     */
    val viewState: ViewStateHolder<PromoViewState> by viewStateHolder(
        savedStateHandle,
        PromoViewState(
            premiumToggleText = mapper.getPremiumToggleTariffText(),
            fullPriceYearText = mapper.getDiscountPercentForPrice(),
            freeTrialText = mapper.getFirstPriceText(typeOfPaywall == PromoType.BANNER, isAppBought(), null, null),
            priceWithDiscount = mapper.getActionButtonText(isAppBought()),
            actionButtonText = mapper.getFullPriceSubtitle(isAppBought(), null),
            timerState = PromoViewState.TimerState(
                promoRepository.getSettingsFlow().value.hours,
                promoRepository.getSettingsFlow().value.minutes,
                promoRepository.getSettingsFlow().value.seconds
            ),
            gradientType = PromoViewState.PromoGradient.THIRD
        )
    )

    private val paywallClose = closeDelegate

    /**
     * The getter fetches the delegate's callback on every read instead of holding a copy.
     */
    val onCloseEvent: (CloseEvent) -> Unit
        get() = paywallClose.onCloseEvent

    val onNewEvent: (PromoBannerAction) -> Unit by newEventDelegate(
        { action ->
            when (action) {
                // Both actions buy the yearly product. License upgrade options are passed only
                // when the app is already bought; otherwise the options are null.
                PromoBannerAction.Buy, PromoBannerAction.Subscribe -> {
                    handler.startPurchase(
                        defaultState,
                        yearlyProduct(),
                        PaywallAnalyticsParams(
                            BillingPeriod.PREMIUM_YEAR,
                        ),
                        pricesDelegate.get(),
                        if (isAppBought()) PurchaseOptions(
                            PurchaseOptionType.LICENSE,
                            isUpgrade = true
                        ) else null
                    )
                }
                PromoBannerAction.Close -> {
                    closeDelegate.close(DismissSource.CROSS)
                }
            }
        }
    )

    init {
        handler.initScreen(defaultState, true, viewModelScope)

        fetchProducts()

        // The collection lasts until viewModelScope is cancelled. Each emission copies only the
        // three timer fields, so price texts written by fetchProducts stay as they are.
        viewModelScope.launch {
            promoRepository.getSettingsFlow().collect {
                viewState.setState(
                    viewState.value.copy(
                        timerState = viewState.value.timerState.copy(
                            hours = it.hours,
                            minutes = it.minutes,
                            seconds = it.seconds
                        )
                    )
                )
            }
        }
    }

    /**
     * When the app is bought this uses the ProductId entry, otherwise the Fallback entry;
     * monthlyProduct follows the same rule.
     */
    private fun yearlyProduct() =
        if (isAppBought()) ProductCatalog.ProductId.PREMIUM_SUBSCRIPTION_YEAR else ProductCatalog.Fallback.PREMIUM_SUBSCRIPTION_YEAR

    private fun monthlyProduct() =
        if (isAppBought()) ProductCatalog.ProductId.PREMIUM_SUBSCRIPTION_MONTH else ProductCatalog.Fallback.PREMIUM_SUBSCRIPTION_MONTH


    private fun isAppBought(): Boolean {
        return billingInteractor.getBillingInformation().isAppBought()
    }

    private fun fetchProducts() {
        // Failures while loading prices are ignored
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // This snapshot decides the branch below, while the isAppBought() calls query billing
            // again each time.
            val billingInformation = billingInteractor.getBillingInformation()
            val monthlyProduct = monthlyProduct()
            val yearProduct = yearlyProduct()
            // Both ids are fetched in one call. A missing key reads as null, and the mapper
            // receives that null.
            val products = productsRepository.fetchProductMap(arrayOf(monthlyProduct, yearProduct))

            // Because && binds tighter than ||, the else branch runs only for an app that is
            // bought, has no premium and has a YEAR or MONTH period. For example, bought with
            // MONTH and no premium goes to else, while an app that is not bought goes here
            // whatever its period.
            if (!billingInformation.isAppBought() || billingInformation.isPremiumBought() ||
                billingInformation.period != BillingInformationPeriod.YEAR &&
                billingInformation.period != BillingInformationPeriod.MONTH
            ) {
                val freeTrialText = mapper.getFirstPriceText(
                    typeOfPaywall == PromoType.BANNER,
                    isAppBought(),
                    products[monthlyProduct],
                    products[yearProduct]
                )

                val fullPriceYearText = mapper.getDiscountPercentText(
                    products[monthlyProduct],
                    products[yearProduct]
                )

                viewState.setState(
                    viewState.value.copy(
                        fullPriceYearText = fullPriceYearText,
                        freeTrialText = freeTrialText,
                        actionButtonText = mapper.getFullPriceSubtitle(isAppBought(), products[yearProduct])
                    )
                )

                // The first argument is true when at least one product was returned.
                pricesDelegate.updatePrices(
                    products.isNotEmpty(),
                    mapper.getPromotionTexts(
                        typeOfPaywall == PromoType.BANNER,
                        isAppBought(),
                        products[monthlyProduct],
                        products[yearProduct]
                    )
                )
            } else {
                // priceInfo is non-null only when the yearly item is missing and billing has an
                // external product id; otherwise it is null.
                val productItem = productsRepository.fetchProductItem(yearProduct)
                val priceInfo = if (productItem == null) {
                    billingInteractor.getBillingInformation().externalProductId?.let {
                        productsRepository.fetchPriceInfo(ProductCatalog.ProductQuery(it))
                    }
                } else {
                    null
                }

                val freeTrialText = mapper.getFirstPriceText(
                    typeOfPaywall == PromoType.BANNER,
                    isAppBought(),
                    products[monthlyProduct],
                    products[yearProduct]
                )

                // The discount text receives the external priceInfo and the item's amount, either
                // of which may be null.
                val fullPriceYearText = mapper.getDiscountPercentForPrice(
                    priceInfo,
                    products[monthlyProduct],
                    products[yearProduct],
                    productItem?.amount?.amount
                )

                viewState.setState(
                    viewState.value.copy(
                        fullPriceYearText = fullPriceYearText,
                        freeTrialText = freeTrialText,
                        actionButtonText = mapper.getFullPriceSubtitle(isAppBought(), products[yearProduct])
                    )
                )

                // The item amount is passed as a string, or as null when no item was found.
                pricesDelegate.updatePrices(
                    products.isNotEmpty(),
                    mapper.getPromotionTexts(
                        typeOfPaywall == PromoType.BANNER,
                        isAppBought(),
                        products[monthlyProduct],
                        products[yearProduct]
                    ),
                    productItem?.amount?.toString()
                )
            }
        }
    }
}
