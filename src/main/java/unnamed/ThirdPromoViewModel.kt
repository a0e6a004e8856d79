/*
 * Drives a promotional paywall screen that offers the yearly premium plan. On creation it seeds a
 * saved view state with texts built without product data. It then starts two coroutines: one
 * fetches products and billing information to fill in prices and the discount, the other copies
 * the countdown from the promo settings flow into the timer fields. User actions arrive through
 * onNewEvent and go to the module output, which either opens the yearly purchase or closes the
 * screen. Billing information is read again on each use of appIsBought, monthlyPlan and
 * yearlyPlan, never cached.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod

/**
 * Of promoRepository, only settingsFlow is used; its hours, minutes and seconds feed the timer.
 */
class ThirdPromoViewModel(
    savedStateHandle: SavedStateHandle,
    private val moduleOutput: PromoModuleOutput,
    private val typeOfPaywall: PromoType,
    private val mapper: PromotionTextProvider,
    private val productsRepository: ProductsRepository,
    private val billingInteractor: BillingInteractor,
    private val promoRepository: PromoBannerViewModel,
) : ViewModel() {

    /**
     * The initial texts are built with null month and year items, so they show no product prices.
     * The timer starts from the flow's current value, so it has a value before the collector in
     * init sends updates.
     */
    val viewState by savedState(
        savedStateHandle,
        PromoBannerState(
            premiumToggle = mapper.getPremiumToggleTariffText(),
            sale = mapper.getDiscountPercentText(),
            priceWithDiscount = mapper.getFirstPriceText(
                shouldShowOldPrice = typeOfPaywall == PromoType.BANNER,
                isAppBought = appIsBought,
                monthProductItem = null,
                yearProductItem = null
            ),
            fullPriceYearMonthText = mapper.getActionButtonText(appIsBought),
            fullPriceYearText = mapper.getFullPriceSubtitle(
                appIsBought = appIsBought,
                yearProductItem = null
            ),
            timerState = PromoBannerState.TimerState(
                hours = promoRepository.settingsFlow.value.hours,
                minutes = promoRepository.settingsFlow.value.minutes,
                seconds = promoRepository.settingsFlow.value.seconds
            ),
            gradient = PromoBannerState.PromoGradient.THIRD
        )
    )

    /**
     * Subscribe and SubscribeYear are handled the same way. Both open the yearly plan, so the
     * product id follows appIsBought at the moment the event arrives.
     */
    val onNewEvent by delegate<PromoBannerAction> {
        when (it) {
            PromoBannerAction.Subscribe,
            PromoBannerAction.SubscribeYear -> {
                moduleOutput.openPurchase(
                    productId = yearlyPlan,
                    source = "premium_year",
                    legalLinkParams = if (appIsBought) {
                        LegalLinkParams(
                            type = LegalLinkParams.Type.LICENSE,
                            disableRenewable = true
                        )
                    } else {
                        null
                    }
                )
            }
            PromoBannerAction.Close -> {
                moduleOutput.close()
            }
        }
    }

    init {
        fetchProducts()
        // Each emission replaces only hours, minutes and seconds. It copies from the latest
        // viewState.value, so the price fields written by fetchProducts are kept.
        viewModelScope.launch {
            promoRepository.settingsFlow.collect { timeLeft ->
                viewState.value = viewState.value.copy(
                    timerState = viewState.value.timerState.copy(
                        hours = timeLeft.hours,
                        minutes = timeLeft.minutes,
                        seconds = timeLeft.seconds
                    )
                )
            }
        }
    }

    private fun fetchProducts() {
        // Any exception thrown in this block goes to the empty handler, so the view state keeps
        // the values it already had.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val billingInformation = billingInteractor.getFilteredBillingInformation()
            // The plan ids are read once into locals, so getProducts and every products[...]
            // lookup below use the same keys. A key missing from the result gives the mapper a
            // null item.
            val monthProductId = monthlyPlan
            val yearProductId = yearlyPlan
            val products = productsRepository.getProducts(
                monthProductId,
                yearProductId,
            )
            // showContent is called only when at least one product came back. With an empty
            // result, the state is still updated, using null items.
            if (products.isNotEmpty()) {
                moduleOutput.showContent()
            }
            // The discounted offer is only looked up for app owners on a yearly or monthly plan
            if (!billingInformation.isAppBought || billingInformation.isPremiumBought || billingInformation.period != BillingInformationPeriod.YEAR && billingInformation.period != BillingInformationPeriod.MONTH) {
                // Because && binds tighter than ||, the condition above means: app not bought, or
                // premium bought, or a period that is neither YEAR nor MONTH. In this branch the
                // sale text comes from the month and year items alone.
                viewState.value = viewState.value.copy(
                    priceWithDiscount = mapper.getFirstPriceText(
                        shouldShowOldPrice = typeOfPaywall == PromoType.BANNER,
                        isAppBought = appIsBought,
                        monthProductItem = products[monthProductId],
                        yearProductItem = products[yearProductId]
                    ),
                    sale = mapper.getDiscountPercentTextForProducts(
                        monthProductItem = products[monthProductId],
                        yearProductItem = products[yearProductId]
                    ),
                    fullPriceYearText = mapper.getFullPriceSubtitle(
                        appIsBought = appIsBought,
                        yearProductItem = products[yearProductId],
                    )
                )
            } else {
                // If the yearly item is found, yearOfferAmount is its money amount and
                // yearOfferPriceInfo is null. If it is not found, the amount is null and price
                // info is fetched through the external product id. When that id is null as well,
                // both values stay null.
                val yearExternalProductItem = productsRepository.getProductItem(yearProductId)
                val yearOfferPriceInfo = if (yearExternalProductItem == null) {
                    // Billing information is fetched again here instead of reusing
                    // billingInformation from the start of the coroutine.
                    val productQuery = billingInteractor.getFilteredBillingInformation()
                        .externalProductId?.let { ProductCatalog.ProductQuery(it) }
                    productQuery?.let { productsRepository.getPriceInfo(it) }
                } else {
                    null
                }
                val yearOfferAmount = yearExternalProductItem?.money?.amount
                viewState.value = viewState.value.copy(
                    priceWithDiscount = mapper.getFirstPriceText(
                        shouldShowOldPrice = typeOfPaywall == PromoType.BANNER,
                        isAppBought = appIsBought,
                        monthProductItem = products[monthProductId],
                        yearProductItem = products[yearProductId]
                    ),
                    sale = mapper.getDiscountPercentForPrice(
                        yearPriceInfo = yearOfferPriceInfo,
                        monthFullProduct = products[monthProductId],
                        yearFullProduct = products[yearProductId],
                        yearOfferAmount = yearOfferAmount
                    ),
                    fullPriceYearText = mapper.getFullPriceSubtitle(
                        appIsBought = appIsBought,
                        yearProductItem = products[yearProductId],
                    )
                )
            }
        }
    }

    /**
     * App owners map to ProductId entries and everyone else to Fallback entries. The getter is
     * evaluated again on every read, so the result tracks the current billing state.
     */
    private val monthlyPlan: ProductCatalog
        get() = if (appIsBought) {
            ProductCatalog.ProductId.PREMIUM_SUBSCRIPTION_MONTH
        } else {
            ProductCatalog.Fallback.PREMIUM_SUBSCRIPTION_MONTH
        }

    private val yearlyPlan: ProductCatalog
        get() = if (appIsBought) {
            ProductCatalog.ProductId.PREMIUM_SUBSCRIPTION_YEAR
        } else {
            ProductCatalog.Fallback.PREMIUM_SUBSCRIPTION_YEAR
        }

    /**
     * Every read calls getFilteredBillingInformation, so one coroutine can see different values
     * between reads if billing information changes.
     */
    private val appIsBought: Boolean
        get() = billingInteractor.getFilteredBillingInformation().isAppBought
}
