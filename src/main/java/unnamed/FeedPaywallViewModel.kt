/*
 * Holds the state of a feed paywall: a title built from today's and this week's route counts,
 * subscription options with prices, and a map GPS icon. The first state uses the route counts
 * passed in, options without prices and the icon for the Google map mode. init then starts three
 * coroutines in viewModelScope, which update these fields when prices load, route counts change or
 * the map mode changes. Each update copies the current value, so fields set by the other
 * coroutines are kept. View events forward purchase and navigation requests to moduleOutput.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import unnamed.FeedPaywallEvent as PaywallEvent
import unnamed.FeedPaywallState as PaywallState
import unnamed.ProductType.ProductId.SUBSCRIPTION_MONTH
import unnamed.ProductType.ProductId.SUBSCRIPTION_YEAR
import unnamed.ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH

/**
 * parameters is not stored: it only seeds the first title, and later counts come from
 * moduleOutput.observeRouteCounts.
 */
internal class FeedPaywallViewModel(
    private val moduleOutput: PromoModuleOutput,
    private val productsRepository: ProductsRepository,
    private val mapper: PaywallOptionsBuilder,
    private val dataProvider: MapModeProvider,
    parameters: RouteCounts,
    private val firstOfferInteractor: FirstOfferInteractor,
) : StateHolder<PaywallState, PaywallEvent>(
    PaywallState(
        feedTitle = mapper.buildFeedTitle(
            todayCount = parameters.todayRoutesCount,
            weekCount = parameters.weekRoutesCount,
        ),
        paywallOptions = mapper.buildPaywallOptions(),
        mapGpsIcon = mapper.getMapGpsIcon(MapMode.GOOGLE),
    )
) {

    init {
        fetchProducts()
        observeUpdating()
        observeMapMode()
    }

    private fun fetchProducts() {
        // errors while loading prices are ignored
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // The year product requested is chosen by first-offer eligibility at load time.
            val products = productsRepository.getProductsByTypes(
                SUBSCRIPTION_MONTH,
                selectYearProduct(),
            )

            val monthPrice = products[SUBSCRIPTION_MONTH]
            // A product id missing from the map gives a null price, which the options builder
            // receives as is.
            val yearPrice = products[selectYearProduct()]
            val paywallsOptions = mapper.buildPaywallOptions(
                month = monthPrice,
                year = yearPrice,
            )
            value = value.copy(
                paywallOptions = paywallsOptions,
            )
            // With an empty price map the options are still rebuilt, with null prices, but the
            // loaded prices are not reported.
            if (products.isNotEmpty()) {
                moduleOutput.onProductsLoaded()
            }
        }
    }

    private fun selectYearProduct(): ProductType.ProductId {
        // Eligible users get SUBSCRIPTION_YEAR and all others get SUBSCRIPTION_YEAR_8X_MONTH; the
        // same choice decides both the price loaded and the product opened on a year click.
        return if (firstOfferInteractor.isFirstOfferEligible()) SUBSCRIPTION_YEAR
        else SUBSCRIPTION_YEAR_8X_MONTH
    }

    private fun observeMapMode() {
        viewModelScope.launch {
            dataProvider.observeMapMode().collect {
                // Each emitted map mode replaces only the icon and leaves the title and options
                // unchanged.
                value = value.copy(
                    mapGpsIcon = mapper.getMapGpsIcon(it)
                )
            }
        }
    }

    private fun observeUpdating() {
        viewModelScope.launch {
            // Every new pair of counts rebuilds the title the same way the constructor builds the
            // first one.
            moduleOutput.observeRouteCounts().collect { newParams ->
                value = value.copy(
                    feedTitle = mapper.buildFeedTitle(
                        todayCount = newParams.todayRoutesCount,
                        weekCount = newParams.weekRoutesCount,
                    ),
                )
            }
        }
    }

    override fun handleViewEvent(viewEvent: PaywallEvent) {
        when (viewEvent) {
            PaywallEvent.OnBuyForMonthClick -> {
                moduleOutput.open(
                    productId = SUBSCRIPTION_MONTH,
                    period = "month",
                )
            }

            PaywallEvent.OnBuyForYearClick -> {
                // Eligibility is checked again at click time rather than taken from the price
                // load.
                val productId = selectYearProduct()
                moduleOutput.open(
                    productId = productId,
                    period = "year",
                )
            }

            PaywallEvent.OnOtherFeaturesClick -> {
                moduleOutput.openOtherFeatures()
            }

            PaywallEvent.OnCardClick -> {
                moduleOutput.openCardDetails()
            }
        }
    }
}
