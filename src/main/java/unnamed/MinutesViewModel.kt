/*
 * Backs a paywall that sells minute packages. Construction registers the screen with the handler
 * and launches a price fetch. The view state starts with items mapped without prices and is
 * replaced once prices arrive, and then the prices delegate learns whether any were found.
 * Selecting an indexed item starts a purchase for that package with the delegate's current prices.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import unnamed.PricesDelegates.createPricesDelegate

class MinutesViewModel(
    savedStateHandle: SavedStateHandle,
    private val dependencies: PaywallDependencies,
    private val handler: PaywallScreen,
    private val productsRepository: ProductsRepository,
    private val mapper: MinutesMapper,
    private val functionChecker: FeatureChecker,
) : BaseViewModel() {

    private val config = PaywallContext(PaywallType.MINUTES)
    /**
     * Items and purchase selection both index this filtered list, so ids that MinutesPackage.from
     * maps to null never appear.
     */
    private val packages = buildPackageList().mapNotNull { MinutesPackage.from(it) }

    val actions by viewActions()
    private val pricesDelegate by savedStateHandle.createPricesDelegate(config, handler)
    /**
     * Declared after actions and pricesDelegate, which it uses; pricesDelegate::get lets it read
     * the prices current at each call.
     */
    private val closeDelegate by savedStateHandle.createPaywallCloseHandler(config, handler, actions, pricesDelegate::get)

    /**
     * Top padding appears only while minutes are not exhausted.
     */
    val viewState by savedState(
        savedStateHandle,
        MinutesViewState(
            needTopPadding = !isMinutesExhausted(),
            items = mapper.mapItems(
                isMinutesExhausted = isMinutesExhausted(),
                packages = packages,
                prices = emptyList()
            )
        )
    )

    private val closeHandler = closeDelegate

    val onCloseEvent get() = closeHandler.eventListener

    val onNewEvent by eventHandler<Indexed> { event ->

        if (event is Indexed.IndexedItem) {

            selectPackage(event.index)
        }
    }

    /**
     * Runs after every property above is set, which fetchContent depends on.
     */
    init {

        handler.initScreen(config, true, viewModelScope)

        fetchContent()
    }

    private fun fetchContent() {

        // Failures while loading prices are ignored.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {

            val prices = productsRepository.getProducts(buildPackageList())

            viewState.value = (
                viewState.value.copy(
                    items = mapper.mapItems(
                        isMinutesExhausted = isMinutesExhausted(),
                        packages = packages,
                        prices = prices.values.toList()
                    )
                )
            )

            // Reports loaded only when the repository returned at least one price.
            pricesDelegate.onPricesLoaded(
                !prices.isEmpty(),
                mapper.mapPrices(
                    prices = prices.values.toList(),
                    packages = packages
                )
            )
        }
    }

    private fun isMinutesExhausted(): Boolean {

        // Any mode other than a MinutesFrom trigger with NO_MINUTES or ABOUT_END counts as not
        // exhausted.
        val trigger = dependencies.container.screenConfig.mode as? PaywallTrigger.MinutesFrom

        return trigger != null &&

                (trigger.minutesFrom == PaywallTrigger.MinutesFromType.NO_MINUTES ||

                trigger.minutesFrom == PaywallTrigger.MinutesFromType.ABOUT_END)
    }

    /**
     * Medium is included only when the feature check allows, so the list holds three ids instead
     * of four when it is disabled.
     */
    private fun buildPackageList(): List<ProductType.ProductId> {

        return buildList {

            add(ProductType.ProductId.MINUTES_PACKAGE_SMALL)

            if (functionChecker.isMediumPackageEnabled()) {

                add(ProductType.ProductId.MINUTES_PACKAGE_MEDIUM)
            }

            add(ProductType.ProductId.MINUTES_PACKAGE_LARGE)
            add(ProductType.ProductId.MINUTES_UNLIMITED_MONTH)
        }
    }

    private fun selectPackage(index: Int) {

        // An out-of-range index is ignored.
        val packageData = packages.getOrNull(index) ?: return
        val analytics = PaywallAnalyticsParams(
            productAnalyticsType = packageData.amount,
            source = if (packageData is MinutesPackage.Unlimited) "minutes" else "minutes_unlim"
        )
        handler.startPurchase(config, packageData.planTypes, analytics, pricesDelegate.get())
    }

    private companion object
}
