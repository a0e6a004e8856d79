/*
 * Backs a paywall screen that pages through user reviews beside monthly and yearly subscription
 * buttons. Construction fills the saved state with the feedback items, initializes the paywall
 * screen handler and loads both products, whose prices then update the buttons and the prices
 * delegate. Page changes count the reviews seen and report review switches. Tapping a plan selects
 * it, and tapping the selected plan again starts a purchase carrying the plan, the reviews seen
 * and the open review id. Prices, closing, screen state and view state are all kept through
 * SavedStateHandle delegates.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import kotlin.properties.ReadOnlyProperty
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId.SUBSCRIPTION_MONTH
import unnamed.ProductType.ProductId.SUBSCRIPTION_YEAR_8X_MONTH

internal class WithFeedbackViewModel(
    savedStateHandle: SavedStateHandle,
    private val actionHandler: PaywallScreen,
    private val dependencies: AppDependencies,
    private val mapper: FeedbackPaywallHelper,
    private val productsRepository: ProductsRepository,
    private val analytics: WithFeedbackAnalytics,
    functionChecker: FeatureChecker
) : BaseViewModel() {

    /**
     * Fixed context passed to the delegates, analytics calls and purchases as the paywall
     * description.
     */
    private val initialState = PaywallContext(
        paywallType = PaywallType.FIRST_STEP,
        reviewsLang = mapper.getLanguage()
    )

    val actions by viewActions()

    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(
        initialState,
        actionHandler
    )

    /**
     * Gets pricesDelegate::get as a function reference, so prices are read when the screen closes
     * rather than copied now.
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        initialState,
        actionHandler,
        actions,
        pricesDelegate::get
    )

    /**
     * Holds the reviews-seen count, the feedback list and the open review id, persisted through
     * the SavedStateHandle.
     */
    private var state by savedStateHandle.state(State())

    /**
     * Runs once during construction, after state exists, so indiciesAndId is filled before any
     * PageChanged event indexes into it.
     */
    val viewState by run<ReadOnlyProperty<Any?, org.nordatra.mvi.state.ViewStateHolder<WithFeedbackViewState>>> {
        val feedbackItems = mapper.getFeedbackItems()
        // copy keeps a restored reviewsSeen count but always resets the open review to the first
        // feedback item.
        state = state.copy(
            indiciesAndId = feedbackItems,
            openedReviewId = feedbackItems.first().id
        )
        // The no-argument pricing calls give the button states shown until fetchProducts replaces
        // them with real prices.
        val yearButtonState = mapper.getYearlyPricing()
        val monthButtonState = mapper.getMonthlyPricing()
        val startPage = mapper.getItemCount()
        savedStateHandle.savedState(
            WithFeedbackViewState(
                feedbacks = feedbackItems,
                yearButtonState = yearButtonState,
                monthButtonState = monthButtonState,
                startPage = startPage,
            )
        )
    }

    /**
     * Same delegate as closeDelegate, exposed through getCloseCallback.
     */
    private val closeHandler: CloseDelegate = closeDelegate

    val onNewEvent: (WithFeedbackEvent) -> Unit by eventHandler { action: WithFeedbackEvent ->
        when (action) {
            is WithFeedbackEvent.PageChanged -> {
                // Saved before state is overwritten so analytics can report both the old and the
                // new review.
                val prevOpenedReviewId = state.openedReviewId
                state = state.copy(
                    reviewsSeen = state.reviewsSeen + 1,
                    openedReviewId = state.indiciesAndId[action.position].id
                )
                // A switch from id 1 to id 1 is not reported, although reviewsSeen still grows.
                // Every other pair, including other unchanged ids, is tracked.
                if (prevOpenedReviewId == 1 && state.openedReviewId == 1) return@eventHandler
                analytics.trackReviewChanged(
                    paywallContext = initialState,
                    appSettings = dependencies.container.screenConfig,
                    pricesContext = pricesDelegate.get(),
                    prevOpenedReviewId,
                    state.openedReviewId,
                    source = if (action.isAuto) "auto" else "swipe"
                )
            }

            WithFeedbackEvent.Close -> closeDelegate.closeWith(DismissSource.CROSS)

            WithFeedbackEvent.Purchase -> startPurchase()

            WithFeedbackEvent.Month -> {
                // The first tap only selects the plan, and a tap on the plan already selected buys
                // it. For example, with YEAR selected, Month tracks "month" and selects MONTH, and
                // a second Month tap calls startPurchase.
                if (viewState.value.selectedButton == WithFeedbackViewState.ButtonType.MONTH) {
                    startPurchase()
                    return@eventHandler
                }
                analytics.trackPlanSelected(
                    plan = "month",
                    paywallContext = initialState,
                    appSettings = dependencies.container.screenConfig
                )
                viewState.update(
                    viewState.value.copy(
                        selectedButton = WithFeedbackViewState.ButtonType.MONTH
                    )
                )
            }

            WithFeedbackEvent.Year -> {
                // Mirrors the Month branch for the yearly plan.
                if (viewState.value.selectedButton == WithFeedbackViewState.ButtonType.YEAR) {
                    startPurchase()
                    return@eventHandler
                }
                analytics.trackPlanSelected(
                    plan = "year",
                    paywallContext = initialState,
                    appSettings = dependencies.container.screenConfig
                )
                viewState.update(
                    viewState.value.copy(
                        selectedButton = WithFeedbackViewState.ButtonType.YEAR
                    )
                )
            }
        }
    }

    /**
     * Property initializers above run first, so the delegates and view state exist before
     * initScreen and fetchProducts use them.
     */
    init {
        actionHandler.initScreen(
            initialState,
            functionChecker.paywallConfiguration(),
            viewModelScope
        )
        fetchProducts()
    }

    fun getCloseCallback(): (PaywallEvent2) -> Unit = closeHandler.eventListener

    private fun fetchProducts() {
        // A failed load is discarded by ExceptionLogger, leaving the placeholder button states and
        // skipping onPricesLoaded.
        viewModelScope.launch(ExceptionLogger()) {
            val products = productsRepository.getProducts(
                listOf(
                    SUBSCRIPTION_MONTH,
                    SUBSCRIPTION_YEAR_8X_MONTH,
                )
            )
            // Products are looked up by id, and whatever lookup returns, possibly nothing for a
            // missing id, goes straight to the mapper.
            val year = products[SUBSCRIPTION_YEAR_8X_MONTH]
            val month = products[SUBSCRIPTION_MONTH]

            viewState.update(
                viewState.value.copy(
                    yearButtonState = mapper.getYearlyPricing(year),
                    monthButtonState = mapper.getMonthlyPricing(month),
                )
            )
            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = mapper.getPriceStrings(
                    month,
                    year
                )
            )
        }
    }

    private fun startPurchase() {
        val product: ProductType.ProductId
        val period: BillingPeriod
        // The when covers both button types, so product and period are always assigned: MONTH
        // gives SUBSCRIPTION_MONTH with a monthly period, and YEAR gives
        // SUBSCRIPTION_YEAR_8X_MONTH with a yearly period.
        when (viewState.value.selectedButton) {
            WithFeedbackViewState.ButtonType.MONTH -> {
                product = SUBSCRIPTION_MONTH
                period = BillingPeriod.MONTH
            }

            WithFeedbackViewState.ButtonType.YEAR -> {
                product = SUBSCRIPTION_YEAR_8X_MONTH
                period = BillingPeriod.YEAR
            }
        }
        // The purchase carries the billing period, how many page changes happened and which review
        // was open.
        val params = PaywallAnalyticsParams(
            productAnalyticsType = period,
            reviewSeen = state.reviewsSeen,
            review = state.openedReviewId,
        )
        actionHandler.startPurchase(
            initialState,
            product,
            params,
            pricesDelegate.get()
        )
    }

    /**
     * Parcelable so it can be stored in the SavedStateHandle; indiciesAndId maps pager positions
     * to feedback ids.
     */
    @Parcelize
    private data class State(
        val reviewsSeen: Int = 0,
        val indiciesAndId: FeatureList<WithFeedbackViewState.Feedback> = FeatureList(emptyList()),
        val openedReviewId: Int = 0,
    ) : Parcelable
}
