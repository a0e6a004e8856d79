/*
 * Backs a paywall screen that offers a monthly and a weekly unlimited-minutes product. On creation
 * it initialises the screen through the handler and loads the products, then fills the list items
 * and prices into the saved view state. Tapping an item starts a purchase for the product at that
 * position. The stay button logs the weekly plan and then closes the screen. Prices and close
 * handling are delegates kept in the SavedStateHandle, and the close handler reads the current
 * prices through pricesDelegate::get.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId

internal class MinutesUpgradeViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: AppDependencies,
    private val handler: PaywallScreen,
    private val mapper: PaywallItemsMapper,
    private val productsRepository: ProductsRepository,
    private val analytics: PaywallAnalytics
) : BaseViewModel() {
    private val upgradeConfig = PaywallContext(
        paywallType = PaywallType.MINUTES_UPGRADE,
        designType = DesignType.NEW,
        scenario = "week_to_month",
    )
    /**
     * The order comes from buildProductTypes, and click indices are resolved against this list.
     */
    private val products = buildProductTypes().map { MinutesProduct(it) }
    val actions by viewActions()

    private val pricesDelegate by savedStateHandle.createPricesDelegate(upgradeConfig, handler)
    /**
     * The close handler receives a getter, so it reads prices at close time rather than at
     * construction.
     */
    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(
        upgradeConfig,
        handler,
        actions,
        pricesDelegate::get,
    )
    /**
     * The initial state holds the products without loaded data; fetchProducts fills in the items
     * later.
     */
    val viewState: ViewStateHolder<MinutesUnlimitedUpgradeState>
            by savedState(savedStateHandle, mapper.buildState(products))
    private val closeEvents = closeDelegate
    val onCloseEvent: (PaywallEvent2) -> Unit
        get() = closeEvents.eventListener
    val onEvent by eventHandler { event: ClickEvent2 ->
        when (event) {
            is ClickEvent2.IndexedClick -> {
                // An out-of-range index, such as 2 in this two-product list, does nothing.
                products.getOrNull(event.index)?.let { product ->
                    handler.startPurchase(
                        upgradeConfig,
                        product.productId,
                        PaywallAnalyticsParams(
                            product.paywallId,
                            if (product is MinutesProduct.Monthly) {
                                "minutes"
                            } else {
                                "minutes_unlim"
                            },
                        ),
                        pricesDelegate.get(),
                        ChargeOptionSource(kind = ChargeOptionSource.Kind.MINUTES)
                    )
                }
            }
            is ClickEvent2.OnStayClicked -> {
                // Analytics is sent before closing: the plan kept is the weekly one.
                analytics.onPlanSelected(BillingPeriod.UNLIM_WEEK.value, upgradeConfig, dependencies.container.screenConfig)
                closeDelegate.closeWith(DismissSource.BUTTON)
            }
        }
    }

    init {
        // Init runs after the property initialisers above, so the delegates and viewState already
        // exist when fetchProducts writes to them.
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
            // The copy keeps every other state field and replaces only the items.
            viewState.value = viewState.value.copy(items = mapper.buildItems(products, map.values.toList()))
            // isLoaded is false when the repository returns an empty map.
            pricesDelegate.onPricesLoaded(
                isLoaded = !map.isEmpty(),
                prices = mapper.formatPrices(products, map.values.toList()),
            )
        }
    }
}
