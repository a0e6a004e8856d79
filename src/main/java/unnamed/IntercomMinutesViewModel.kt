/*
 * Drives the minutes-package paywall. At creation it starts the screen through handler and loads
 * product prices, then fills viewState with items and passes labels to pricesDelegate. A click on
 * an item starts a purchase for the package at that index. pricesDelegate and closeDelegate are
 * both built on the saved state, and the close delegate reads current prices through
 * pricesDelegate::get.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId

/**
 * Вью-модель экрана покупки пакетов минут.
 */
internal class IntercomMinutesViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    private val productsRepository: ProductsRepository,
    private val mapper: PaywallTextFormatter,
    private val functionChecker: FeatureChecker,
) : BaseViewModel() {

    private val config = PaywallContext(PaywallType.MINUTES_INTERCOM)

    /**
     * Rebuilt on every read, so the medium package is included only while functionChecker reports
     * it enabled.
     */
    private val packageTypes: List<ProductId>
        get() = buildList {
            add(ProductId.MINUTES_PACKAGE_SMALL)
            if (functionChecker.isMediumPackageEnabled()) {
                add(ProductId.MINUTES_PACKAGE_MEDIUM)
            }
            add(ProductId.MINUTES_PACKAGE_LARGE)
            add(ProductId.MINUTES_UNLIMITED_MONTH)
        }

    /**
     * Computed once at construction. Ids that MinutesPackage.from maps to null are dropped, so
     * click indexes refer to this filtered list.
     */
    private val packages = packageTypes.mapNotNull(MinutesPackage.Companion::from)

    val actions: ViewActionEmitter by viewActions()

    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(config, handler)

    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        config,
        handler,
        actions,
        pricesDelegate::get
    )

    /** Состояние для View. */
    val viewState: ViewStateHolder<IntercomMinutesState> by viewState(
        savedStateHandle,
        IntercomMinutesState(mapper.buildPaywallItems(emptyList(), packages))
    )

    private val closeEventDelegate = closeDelegate

    /** Обработчик событий View. */
    val onEvent: (IntercomMinutesEvent) -> Unit by eventHandler { event: IntercomMinutesEvent ->
        when (event) {
            is IntercomMinutesEvent.PackageClicked -> purchasePackage(packageType = event.index)
            else -> {}
        }
    }

    /**
     * Runs after the property delegates above are set up, which fetchProducts needs for viewState
     * and pricesDelegate.
     */
    init {
        handler.initScreen(config, true, viewModelScope)
        fetchProducts()
    }

    /**
     * Returns the listener of the close delegate built above.
     */
    fun getCloseHandler(): (PaywallEvent2) -> Unit = closeEventDelegate.eventListener

    /** Получает данные о выбранных пакетах минут. */
    private fun fetchProducts() {
        // On failure viewState keeps the items built without products, and onPricesLoaded is
        // called with false.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            pricesDelegate.onPricesLoaded(false, mapper.buildPackageLabels(emptyList(), packages))
        }) {
            val products = productsRepository.getProducts(packageTypes)
            viewState.value = viewState.value.withItems(mapper.buildPaywallItems(products.values.toList(), packages))
            // Prices count as loaded only when the repository returned at least one product.
            pricesDelegate.onPricesLoaded(
                products.isNotEmpty(),
                mapper.buildPackageLabels(products.values.toList(), packages)
            )
        }
    }

    private fun purchasePackage(packageType: Int) {
        // An index outside packages is ignored.
        val packageValue = packages.getOrNull(packageType) ?: return
        // Limited packages are reported as "minutes" and any other package as "minutes_unlim".
        val analyticsParams = PaywallAnalyticsParams(
            packageValue.amount,
            if (packageValue is MinutesPackage.Limited) {
                "minutes"
            } else {
                "minutes_unlim"
            }
        )
        handler.startPurchase(
            config,
            packageValue.planTypes,
            analyticsParams,
            pricesDelegate.get()
        )
    }

    private companion object
}
