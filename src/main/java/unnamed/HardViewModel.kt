/*
 * Drives a hard paywall screen that offers a yearly and a monthly subscription. Construction
 * registers the screen with the PaywallScreen handler, loads both products into the view state and
 * the price delegate, and starts collectors for billing updates and, when allowed, the map
 * background. UI actions arrive through onAction. Toggles change the saved selection and the
 * selected flags on both product items. Subscribe, restore, close and price-loaded actions call
 * the handler with initialState and the current prices. The selection and view state are stored
 * through the SavedStateHandle.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId
import kotlinx.parcelize.Parcelize
import org.nordatra.support.paywalls.hard.R

class HardViewModel(
    savedStateHandle: SavedStateHandle,
    private val mapper: HardMapper,
    private val handler: PaywallScreen,
    private val dependencies: AppDependencies,
    private val productsRepository: ProductsRepository,
    buildConfigProvider: BuildConfigProvider,
    private val checker: HardPaywallSettings,
    private val mapModeProvider: MapModeProvider,
    private val billingInteractor: BillingInteractor,
    private val functionChecker: FeatureChecker
) : DismissListener, BaseViewModel() {
    /**
     * Context passed to every handler call; its design type follows checker.isVisible(), the same
     * flag that shows the close icon.
     */
    private val initialState = PaywallContext(
        PaywallType.HARD_BLOCKING,
        if (checker.isVisible()) DesignType.HAS_ANDROID_CHILD else DesignType.NO_ANDROID_CHILD,
    )
    val actions: ViewActionEmitter by viewActions()
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(initialState, handler)
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        initialState,
        handler,
        actions,
        pricesDelegate::get
    )
    /**
     * Starts on the yearly plan, matching the true passed for the initial year item and the false
     * passed for the month item.
     */
    private var state: State by savedStateHandle.state(State(isYearSelected = true))

    val viewState: ViewStateHolder<HardViewState> by savedStateHandle.savedState(
        HardViewState(
            timer = mapper.timerText(),
            showCloseIcon = checker.isVisible(),
            isReleaseBuild = !buildConfigProvider.isDebug,
            buyYearProductItem = mapper.initialYearItem(true),
            buyMonthProductItem = mapper.initialMonthItem(false),
        )
    )

    private val closeHandler = closeDelegate

    /**
     * Read through a getter, so callers get the close delegate's current listener on each access.
     */
    val onCloseEvent: (PaywallEvent2) -> Unit
        get() = closeHandler.eventListener

    val onAction: (HardAction) -> Unit by eventHandler<HardAction> { event ->
        when (event) {
            // State and both item flags change together so that ClickSubscribeBtn buys the plan
            // the UI shows as selected.
            HardAction.ToggleAdvanced -> {
                state = state.copy(isYearSelected = true)
                viewState.value = (
                    viewState.value.copy(
                        buyYearProductItem = viewState.value.buyYearProductItem.copy(isSelected = true),
                        buyMonthProductItem = viewState.value.buyMonthProductItem.copy(isSelected = false),
                    )
                )
            }

            HardAction.ToggleBasic -> {
                state = state.copy(isYearSelected = false)
                viewState.value = (
                    viewState.value.copy(
                        buyYearProductItem = viewState.value.buyYearProductItem.copy(isSelected = false),
                        buyMonthProductItem = viewState.value.buyMonthProductItem.copy(isSelected = true),
                    )
                )
            }

            HardAction.ClickSubscribeBtn -> {
                // The plan comes from the saved selection, not the view state: with isYearSelected
                // false, it buys SUBSCRIPTION_MONTH with BillingPeriod.MONTH.
                if (state.isYearSelected) {
                    handler.openProductPurchase(
                        initialState,
                        ProductId.SUBSCRIPTION_YEAR_8X_MONTH,
                        BillingPeriod.YEAR,
                        pricesDelegate.get(),
                    )
                } else {
                    handler.openProductPurchase(
                        initialState,
                        ProductId.SUBSCRIPTION_MONTH,
                        BillingPeriod.MONTH,
                        pricesDelegate.get(),
                    )
                }
            }

            HardAction.Close -> {
                // Registers the screen again with isHardClose set, close enabled and no coroutine
                // scope, then shows the close screen.
                handler.initScreen(
                    PaywallContext(initialState.paywallType, initialState.designType, isHardClose = true),
                    true,
                    null
                )
                actions.emit(CloseScreenEvent.ShowCloseScreen)

            }

            HardAction.ClickRestoreBtn -> handler.startRestoreSubscription(initialState, pricesDelegate.get())

            HardAction.PricesLoaded -> {
                handler.trackPricesLoaded(initialState, pricesDelegate.get())
            }
        }
    }

    init {
        // The screen is registered before the product load and the collectors are launched; all of
        // them run in viewModelScope and end when the ViewModel is cleared.
        handler.initScreen(
            initialState,
            functionChecker.isCloseEnabled(),
            viewModelScope,
        )
        fetchProducts()

        if (isTrialAvailable()) {
            collectMapMode()
        }

        collectBillingInfo()
    }

    /** The close offer has closed without a purchase: the paywall shows again. */
    override fun onCloseDismiss() {
        actions.emit(CloseScreenEvent.HideCloseScreen)
    }

    public override fun onCleared() {
        // Hides the close screen and writes the feature checker's current close flag back into the
        // paywall settings.
        actions.emit(CloseScreenEvent.HideCloseScreen)
        checker.setCloseEnabled(functionChecker.isCloseEnabled())
    }

    private fun collectBillingInfo() {
        viewModelScope.launch {
            billingInteractor.observeBillingInformation().asFlow().collect {
                // Updates are skipped while the handler reports that it is shown; otherwise only
                // bought states pass the premium flag to the close delegate.
                if (handler.isShown()) return@collect

                if (it.isAppBought) {
                    closeDelegate.onPurchaseResult(it.isPremium)
                }
            }
        }
    }

    private fun collectMapMode() {
        viewModelScope.launch {
            mapModeProvider.observeMapMode().collect { mapMode ->
                val type = when (mapMode) {
                    MapMode.GOOGLE -> R.drawable.hard_map_google
                    MapMode.OSM -> R.drawable.hard_map_osm
                    MapMode.TWOGIS -> R.drawable.hard_map_two_gis
                    // MAP_TILER has no drawable of its own and reuses the Google one.
                    MapMode.MAP_TILER -> R.drawable.hard_map_google
                }
                viewState.value = viewState.value.copy(backgroundMap = type)
            }
        }
    }

    private fun fetchProducts() {
        // The empty exception handler drops any failure, leaving the initial items in place and
        // skipping onPricesLoaded.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val products = productsRepository.getProducts(
                listOf<ProductId>(
                    ProductId.SUBSCRIPTION_MONTH,
                    ProductId.SUBSCRIPTION_YEAR_8X_MONTH
                )
            )
            // Either lookup is null when that product is missing, and the mapper receives that
            // null.
            val yearProduct = products[ProductId.SUBSCRIPTION_YEAR_8X_MONTH]
            val monthProduct = products[ProductId.SUBSCRIPTION_MONTH]

            viewState.value = (
                viewState.value.copy(
                    buyYearProductItem = mapper.yearItem(state.isYearSelected, yearProduct),
                    buyMonthProductItem = mapper.monthItem(!state.isYearSelected, monthProduct),
                )
            )
            // products.isNotEmpty() is the load-success flag, so finding even one product counts
            // as loaded.
            pricesDelegate.onPricesLoaded(products.isNotEmpty(), mapper.pricesContext(monthProduct, yearProduct))
        }
    }

    private fun isTrialAvailable(): Boolean {
        val variant = dependencies.container.screenConfig.mode
        // Only a WithMap trigger can turn the map background off; any other mode counts as
        // available.
        return (variant as? PaywallTrigger.WithMap)?.withMap ?: true
    }

    /**
     * Parcelable so that the selection can be stored in the SavedStateHandle.
     */
    @Parcelize
    private data class State(
        val isYearSelected: Boolean,
    ) : Parcelable
}
