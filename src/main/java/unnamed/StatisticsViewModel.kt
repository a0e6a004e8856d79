/*
 * Runs a subscription paywall that offers a monthly and a yearly plan, with a premium variant
 * chosen by parameters.isPremium. On construction it builds the paywall context and restores
 * button and product state from the SavedStateHandle. It then asks the handler to set up the
 * screen and loads product prices in viewModelScope. A first tap on a plan selects it, while a
 * repeat tap or continue starts a purchase from the selected button and the products kept in
 * State. Closing goes through closeDelegate, which closes the paywall via dependencies.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class StatisticsViewModel(
    savedStateHandle: SavedStateHandle,
    private val handler: PaywallScreen,
    functionChecker: FeatureChecker,
    private val parameters: StatisticsParameters,
    private val productsRepository: ProductsRepository,
    private val mapper: StatisticsMapper,
    private val analytics: PaywallAnalyticsTracker,
    private val dependencies: AppDependencies
) : BaseViewModel() {

    private val isPremium = parameters.isPremium

    /**
     * The plan type is chosen in order: premium wins, then first day, then regular. For example, a
     * non-premium user on the first day gets FIRST_DAY. This same context is handed to every
     * handler and analytics call.
     */
    private val initialState = PaywallContext(
        paywallType = when {
            isPremium -> PlanType.PREMIUM
            functionChecker.isFirstDay() -> PlanType.FIRST_DAY
            else -> PlanType.REGULAR
        },
        designType = if (isPremium) DesignType.APP_STAT_PLUS else DesignType.APP_STAT,
    )

    val actions by EmitterFactory.create()

    private val pricesDelegate: PaywallPricesDelegate by PricesDelegates.createPricesDelegate(
        savedStateHandle, initialState, handler
    )
    /**
     * closeDelegate reads prices through pricesDelegate::get, so pricesDelegate must be declared
     * above it.
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        initialState,
        handler,
        actions,
        pricesDelegate::get,
        closeCallback = {
            dependencies.paywall().close()
        }
    )

    val viewState: ViewStateHolder<StatisticsState> by savedState(
        savedStateHandle,
        StatisticsState(
            isPremium,
            monthButtonState = mapper.createYearlyOption(parameters),
            yearButtonState = mapper.createMonthlyOption()
        )
    )

    /**
     * Kept in the SavedStateHandle so the chosen product types survive recreation. The year
     * product follows the same premium, then first day, then regular order as the plan type.
     */
    private val state: State by StateDelegates.savedState(
        savedStateHandle,
        State(
            monthProductType = if (isPremium) {
                ProductType.Subscription.PREMIUM_SUBSCRIPTION_MONTH
            } else {
                ProductType.Subscription.SUBSCRIPTION_MONTH
            },
            monthAnalytics = if (isPremium) {
                BillingPeriod.PREMIUM_MONTH
            } else {
                BillingPeriod.MONTH
            },
            yearProductType = when {
                isPremium -> ProductType.Subscription.PREMIUM_SUBSCRIPTION_YEAR_10X
                functionChecker.isFirstDay() -> ProductType.Subscription.SUBSCRIPTION_YEAR
                else -> ProductType.Subscription.SUBSCRIPTION_YEAR_8X_MONTH
            },
            yearAnalytics = if (isPremium) {
                BillingPeriod.PREMIUM_YEAR
            } else {
                BillingPeriod.YEAR
            }
        )
    )

    private val eventListener = closeDelegate

    /**
     * Reads eventListener.onEvent on each access rather than caching it.
     */
    val onCloseEvent: (CloseEvent) -> Unit
        get() = eventListener.onEvent

    val onNewEvent by createDelegate { event: ScreenEvent ->
        when (event) {
            is ScreenEvent.OnBackClicked -> {
                dependencies.paywall().close()
            }
            ScreenEvent.OnMonthClicked -> {
                // Tapping a plan that is not selected logs analytics and selects it, and tapping
                // the selected plan buys it. For example, with YEAR selected, one tap on month
                // selects MONTH and a second tap purchases the monthly product.
                if (viewState.value.selectedButton != StatisticsState.Button.MONTH) {
                    analytics.trackPaywallShown(state.monthAnalytics, initialState, dependencies.appInfo().source)
                    viewState.update(
                        viewState.value.copy(
                            selectedButton = StatisticsState.Button.MONTH
                        )
                    )
                } else {
                    submitPurchase()
                }
            }
            ScreenEvent.OnYearClicked -> {
                if (viewState.value.selectedButton != StatisticsState.Button.YEAR) {
                    analytics.trackPaywallShown(state.yearAnalytics, initialState, dependencies.appInfo().source)
                    viewState.update(
                        viewState.value.copy(
                            selectedButton = StatisticsState.Button.YEAR
                        )
                    )
                } else {
                    submitPurchase()
                }
            }
            ScreenEvent.OnContinueClicked -> {
                submitPurchase()
            }
        }
    }

    init {
        // A trial counts as available if any one of the three sources allows it.
        val hasTrial = parameters.isPremium || functionChecker.isTrialAvailable() || dependencies.settings().config().isEnabled
        // The screen is initialised before products are requested, so applyPrices runs after
        // initScreen has seen the context.
        handler.initScreen(initialState, hasTrial, viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        viewModelScope.launch(CoroutineErrorHandler(CoroutineExceptionHandler)) {
            // Both product types are requested in one call and then looked up by type, so a type
            // missing from the result reaches the mapper as null.
            val productTypes = arrayOf(state.yearProductType, state.monthProductType)
            val products = productsRepository.getProducts(productTypes)

            val monthPlan = products[state.monthProductType]
            val yearPlan = products[state.yearProductType]

            viewState.update(
                viewState.value.copy(
                    monthButtonState = mapper.createYearlyOption(parameters, yearPlan),
                    yearButtonState = mapper.createMonthlyOption(monthPlan)
                )
            )
            // Prices count as loaded only when the repository returned at least one product.
            pricesDelegate.applyPrices(
                success = products.isNotEmpty(),
                buildPriceList = mapper.buildPriceList(monthPlan, yearPlan)
            )
        }
    }

    private fun submitPurchase() {
        // The when covers both buttons, so a purchase always has a product and analytics period.
        val (productType, analyticsType) = when (viewState.value.selectedButton) {
            StatisticsState.Button.MONTH -> state.monthProductType to state.monthAnalytics
            StatisticsState.Button.YEAR -> state.yearProductType to state.yearAnalytics
        }
        // Passes the prices held at the moment of purchase.
        handler.openProductPurchase(initialState, productType, analyticsType, pricesDelegate.get())
    }

    /**
     * Parcelize lets this state be written to the SavedStateHandle.
     */
    @Parcelize
    private class State(
        val monthProductType: ProductType,
        val monthAnalytics: BillingPeriod,
        val yearProductType: ProductType,
        val yearAnalytics: BillingPeriod
    ) : Parcelable

    /**
     * Registered in fetchProducts, it receives any exception from that coroutine in place of the
     * default uncaught-exception handling.
     */
    class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Do nothing
        }
    }
}
