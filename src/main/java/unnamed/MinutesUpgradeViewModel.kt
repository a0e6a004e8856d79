package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MinutesUpgradeViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val handler: PaywallScreen,
    private val mapper: PaywallItemsMapper,
    private val productsRepository: ProductsRepository,
    private val analytics: MinutesUpgradeAnalytics
) : BaseViewModel() {
    private val upgradeConfig = PaywallContext(
        paywallType = PlanType.MINUTES_UPGRADE,
        designType = DesignType.NEW,
        scenario = "week_to_month",
    )
    /**
     * Built from the same list as fetchProducts, so clicked indexes follow this order: index 0 is
     * monthly, index 1 is weekly.
     */
    private val products = buildProductTypes().map { MinutesProduct(it) }
    val actions by EmitterFactory.create()

    private val pricesDelegate by PricesDelegates.createPricesDelegate(savedStateHandle, upgradeConfig, handler)
    private val closeDelegate by savedStateHandle.createCloseHandler(
        upgradeConfig,
        handler,
        actions,
        pricesDelegate::get,
    )
    val viewState: ViewStateHolder<MinutesUnlimitedUpgradeState>
            by savedState(savedStateHandle, mapper.buildState(products))
    private val closeEvents = closeDelegate
    val onCloseEvent: (CloseEvent) -> Unit
        get() = closeEvents.onCloseEvent
    val onEvent by createEventHandler { event ->
        when (event) {
            is ClickEvent2.IndexedClick -> {
                // An index outside the product list is ignored and no purchase starts.
                products.getOrNull(event.index)?.let { product ->
                    handler.startPurchase(
                        upgradeConfig,
                        product.productId,
                        PaywallAnalyticsParams(
                            paywallId = product.paywallId,
                            productCode = if (product is MinutesProduct.Monthly) {
                                "minutes"
                            } else {
                                "minutes_unlim"
                            },
                        ),
                        pricesDelegate.get(),
                        PaywallSource(
                            type = PaywallSource.Type.MINUTES,
                            isWithTrial = true,
                        )
                    )
                }
            }
            is ClickEvent2.StayClicked -> {
                // Analytics is sent before closing, using the plan reported by the dependencies at
                // click time.
                analytics.openProductPurchase(upgradeConfig, dependencies.analyticsParams().getPlan())
                closeDelegate.onClose(DismissSource.BUTTON)
            }
        }
    }

    /**
     * Runs after the property initializers above, so products, delegates and viewState already
     * exist when fetching starts.
     */
    init {
        handler.initScreen(upgradeConfig, true, viewModelScope)
        fetchProducts()
    }

    private fun buildProductTypes(): List<ProductId> {
        return buildList {
            add(ProductId.MINUTES_UNLIMITED_MONTH_V2)
            add(ProductId.MINUTES_UNLIM_WEEKLY)
        }
    }

    private fun fetchProducts() {
        // Failures while loading products are ignored.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val map = productsRepository.getProducts(buildProductTypes())
            // Items follow the map's iteration order of returned products.
            viewState.value = viewState.value.copy(items = mapper.buildItems(products, map.values.toList()))
            pricesDelegate.updatePrices(
                isLoaded = !map.isEmpty(),
                products = mapper.formatPrices(products, map.values.toList()),
            )
        }
    }
}
