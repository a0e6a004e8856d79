package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.support.paywalls.hard.R

class HardViewModel(
    savedStateHandle: SavedStateHandle,
    private val mapper: HardMapper,
    private val handler: PaywallScreen,
    private val dependencies: AppDependencies,
    private val productsRepository: ProductsRepository,
    buildConfigProvider: BuildConfigProvider,
    checker: SettingsSource2,
    private val mapModeProvider: MapModeProvider,
    private val billingInteractor: SubscriptionManager,
    private val functionChecker: FeatureChecker
) : HardContract, ViewModel() {
    /**
     * Design type is fixed from checker at construction; later visibility changes don't alter it.
     */
    private val initialState = PaywallContext(
        PaywallType.HARD_BLOCKING,
        if (checker.isVisible()) DesignType.HAS_ANDROID_CHILD else DesignType.NO_ANDROID_CHILD,
    )
    val actions: ViewActionEmitter by EmitterFactory.create()
    /**
     * Declared before closeDelegate, which reads it through pricesDelegate::get while
     * initializing.
     */
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(initialState, handler)
    private val closeDelegate: PaywallCloseDelegate by savedStateHandle.createPaywallCloseHandler(
        initialState,
        handler,
        actions,
        pricesDelegate::get
    )
    /**
     * Year starts selected, matching the initial year item built below.
     */
    private var state: State by savedStateHandle.savedStateAware(State(isYearSelected = true))

    val viewState: ViewStateHolder<HardViewState> by savedStateHandle.savedViewState(
        HardViewState(
            timer = mapper.timerText(),
            showCloseIcon = checker.isVisible(),
            isReleaseBuild = !buildConfigProvider.isDebug(),
            buyYearProductItem = mapper.initialYearItem(true),
            buyMonthProductItem = mapper.initialMonthItem(false),
        )
    )

    private val closeHandler = closeDelegate

    val sideEffects: (PaywallEvent2) -> Unit
        get() = closeHandler.onCloseEvent

    val onEvent: (HardEvent) -> Unit by itemClickListener<HardEvent> { event ->
        when (event) {
            HardEvent.YearClick -> {
                // Selection state and item highlighting change together so BuyClick buys what is
                // shown.
                state = state.copy(isYearSelected = true)
                viewState.updateState(
                    viewState.value.copy(
                        buyYearProductItem = viewState.value.buyYearProductItem.copy(isSelected = true),
                        buyMonthProductItem = viewState.value.buyMonthProductItem.copy(isSelected = false),
                    )
                )
            }

            HardEvent.MonthClick -> {
                state = state.copy(isYearSelected = false)
                viewState.updateState(
                    viewState.value.copy(
                        buyYearProductItem = viewState.value.buyYearProductItem.copy(isSelected = false),
                        buyMonthProductItem = viewState.value.buyMonthProductItem.copy(isSelected = true),
                    )
                )
            }

            HardEvent.BuyClick -> {
                // The purchase choice reads the saved selection, not the view state.
                if (state.isYearSelected) {
                    handler.openProductPurchase(
                        initialState,
                        ProductId.Subscription.SUBSCRIPTION_YEAR_8X_MONTH,
                        BillingPeriod.YEAR,
                        pricesDelegate.get(),
                    )
                } else {
                    handler.openProductPurchase(
                        initialState,
                        ProductId.Subscription.SUBSCRIPTION_MONTH,
                        BillingPeriod.MONTH,
                        pricesDelegate.get(),
                    )
                }
            }

            HardEvent.CloseClick -> {
                // Reported with isHardClose set and no scope before the close screen is shown.
                handler.onScreenShown(
                    PaywallContext(initialState.paywallType, initialState.designType, isHardClose = true),
                    true,
                    null
                )
                actions.emit(PaywallCloseAction.ShowCloseScreen)

            }

            HardEvent.PricesLoaded -> {
                handler.trackPricesLoaded(initialState, pricesDelegate.get())
            }
        }
    }

    init {
        // Runs after all property initializers above, so every delegate is ready when the screen
        // is reported.
        handler.onScreenShown(
            initialState,
            functionChecker.isCloseEnabled(),
            viewModelScope,
        )
        fetchProducts()

        // Without the trial, backgroundMap is never set from the map mode.
        if (isTrialAvailable()) {
            collectMapMode()
        }

        collectBillingInfo()
    }

    public override fun onCleared() {
        // Pairs with the ShowCloseScreen action emitted on CloseClick.
        actions.emit(PaywallCloseAction.HideCloseScreen)
        dependencies.hardPaywallSettings().setCloseEnabled(functionChecker.isCloseEnabled())
    }

    private fun collectBillingInfo() {
        viewModelScope.launch {
            billingInteractor.observeBillingInformation().collect {
                // Billing updates are dropped while handler reports the screen as shown.
                if (handler.isShown()) return@collect

                if (it.isAppBought) {
                    closeDelegate.onAppBought(it.isPremium)
                }
            }
        }
    }

    private fun collectMapMode() {
        viewModelScope.launch {
            mapModeProvider.observeMapMode().collect { mapMode ->
                val type = when (mapMode) {
                    MapType.GOOGLE -> R.drawable.hard_map_google
                    MapType.OSM -> R.drawable.hard_map_osm
                    MapType.TWOGIS -> R.drawable.hard_map_two_gis
                    // Map Tiler has no background of its own and reuses the Google image.
                    MapType.MAP_TILER -> R.drawable.hard_map_google
                }
                viewState.updateState(viewState.value.copy(backgroundMap = type))
            }
        }
    }

    private fun fetchProducts() {
        // Failures are swallowed: items keep their initial values and onPricesLoaded is never
        // called.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val products = productsRepository.getProducts(
                arrayOf<ProductId>(
                    ProductId.Subscription.SUBSCRIPTION_MONTH,
                    ProductId.Subscription.SUBSCRIPTION_YEAR_8X_MONTH
                )
            )
            val yearProduct = products[ProductId.Subscription.SUBSCRIPTION_YEAR_8X_MONTH]
            val monthProduct = products[ProductId.Subscription.SUBSCRIPTION_MONTH]

            viewState.updateState(
                viewState.value.copy(
                    buyYearProductItem = mapper.yearItem(state.isYearSelected, yearProduct),
                    buyMonthProductItem = mapper.monthItem(!state.isYearSelected, monthProduct),
                )
            )
            // An empty result reports the prices as not loaded.
            pricesDelegate.onPricesLoaded(products.isNotEmpty(), mapper.pricesContext(monthProduct, yearProduct))
        }
    }

    private fun isTrialAvailable(): Boolean {
        val variant = dependencies.hardPaywallSettings().paywallTrigger().current()
        // Variants other than WithMap count as having the trial.
        return (variant as? PaywallTrigger.WithMap)?.withMap ?: true
    }

    /**
     * Parcelable so it can be stored in the SavedStateHandle.
     */
    @Parcelize
    private data class State(
        val isYearSelected: Boolean,
    ) : Parcelable
}
