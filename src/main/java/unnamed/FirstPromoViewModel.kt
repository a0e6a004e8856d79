/*
 * Holds a promo screen's state and turns its banner actions into navigation calls on the module
 * output. The first state comes from the formatter with no products, plus timer fields read from
 * the settings' current value. Two coroutines then update it. One copies each settings emission
 * into the timer state. The other loads the monthly and yearly products once and replaces the sale
 * and discount texts. Each writes a copy of the current state, so the fields the other one set are
 * kept.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class FirstPromoViewModel(
    savedStateHandle: SavedStateHandle,
    private val typeOfPaywall: PromoType,
    private val mapper: PaywallPriceFormatter,
    private val moduleOutput: PromoModuleOutput,
    private val productsRepository: ProductsRepository,
    private val promoRepository: NotificationStatusSource,
) : ViewModel() {

    val viewState by savedState(savedStateHandle, createInitialState())

    /**
     * These are placeholder texts, because the formatter gets null for both products;
     * isBannerPromo is true only for PromoType.BANNER.
     */
    private fun createInitialState() : PromoViewState {
        return PromoViewState(
            tariffTitle = mapper.getRegularTitle(),
            sale = mapper.getSaveAnyLabel(null, null),
            priceWithDiscount = mapper.getFirstPriceText(
                isBannerPromo = typeOfPaywall == PromoType.BANNER,
                monthlyProduct = null,
                yearlyProduct = null,
            ),
            fullPriceYearText = null,
            buttonText = mapper.getNowButtonText(),
            timerState = with(promoRepository.getSettingsFlow().value) {
                PromoViewState.TimerState(timerVisible, timerStartDateMillis, endDateMillis)
            },
            promoGradient = PromoViewState.PromoGradient.FIRST,
        )
    }

    val onNewEvent by eventHandler<PromoBannerAction> { event ->
        when (event) {
            // Both subscribe actions open the yearly subscription with the tag "year"; no action
            // here opens the monthly one.
            PromoBannerAction.SubscribeYear,
            PromoBannerAction.Subscribe -> moduleOutput.openPurchase(
                ProductType.SUBSCRIPTION_YEAR,
                "year"
            )

            PromoBannerAction.Skip -> moduleOutput.openPaywall()
        }
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so viewState is
     * already set when this block starts reading it; placed above that declaration, viewState
     * would still be unset here.
     */
    init {
        fetchProducts()
        viewModelScope.launch {
            promoRepository.getSettingsFlow()
                .collect {
                    with(viewState.value) {
                        viewState.setState(
                            copy(
                                timerState = timerState.copy(
                                    timerVisible = it.timerVisible,
                                    startDateMillis = it.timerStartDateMillis,
                                    endDateMillis = it.endDateMillis,
                                )
                            )
                        )
                    }
                }
        }
    }

    private fun fetchProducts() {
        // Loading errors are ignored; the placeholder texts stay in place.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val products = productsRepository.getProducts(
                arrayOf(
                    ProductType.SUBSCRIPTION_MONTH,
                    ProductType.SUBSCRIPTION_YEAR,
                )
            )
            // Each type is looked up on its own, and a type the result lacks reaches the formatter
            // as null, just as in the initial state.
            val monthlyProduct = products[ProductType.SUBSCRIPTION_MONTH]
            val yearlyProduct = products[ProductType.SUBSCRIPTION_YEAR]
            with(viewState.value) {
                viewState.setState(
                    copy(
                        sale = mapper.getSaveAnyLabel(monthlyProduct, yearlyProduct),
                        priceWithDiscount = mapper.getFirstPriceText(
                            isBannerPromo = typeOfPaywall == PromoType.BANNER,
                            monthlyProduct = monthlyProduct,
                            yearlyProduct = yearlyProduct,
                        )
                    )
                )
            }
            // The output is told only when at least one product came back, but an empty result
            // still rewrites the texts above.
            if (products.isNotEmpty()) {
                moduleOutput.onProductsLoaded()
            }
        }
    }
}
