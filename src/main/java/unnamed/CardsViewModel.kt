/*
 * Drives a paywall screen that offers two plan cards, care and care plus, each with a year or
 * month period, and then buys, restores or closes. A parcelable State in the SavedStateHandle
 * holds the chosen period and plan and the loaded products. A separate saved view state holds what
 * the UI draws. Each UI event passes through onNewEvent: it changes State first, logs analytics
 * from the new selection, and then rebuilds the view state, with updateViewState recomputing the
 * button text. At construction the screen is registered with the handler and the products are
 * fetched in viewModelScope; when they arrive, tab labels, discounts, button text and the prices
 * delegate are refreshed.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.paywalls.common.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId

internal class CardsViewModel(
    savedStateHandle: SavedStateHandle,
    resourcesProvider: ResourcesProvider,
    buildConfigProvider: BuildConfigProvider,
    private val dependencies: AppDependencies,
    private val handler: PaywallScreen,
    private val mapper: PriceMapper,
    private val functionChecker: FeatureChecker,
    private val productsRepository: ProductsRepository,
    private val analytics: CardsAnalytics,
) : BaseViewModel() {

    /**
     * The paywall type is picked once, from the offer flag at construction. This one config object
     * goes to every analytics, purchase, restore and close call. The offer flag is queried again
     * in planTypes, fetchProducts and the payment branch.
     */
    private val config = PaywallContext(
        paywallType = if (functionChecker.isOfferEnabled()) PaywallType.PLAN_SELECTION_OFFER else PaywallType.PLAN_SELECTION_REGULAR,
        option = "new_cards",
    )
    val actions: ViewActionEmitter by viewActions()
    /**
     * get() supplies the prices context that the close delegate, startPurchase and
     * startRestoreSubscription receive.
     */
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(config, handler)
    /**
     * createCloseContext calls getPlanKey and getPeriodKey when it runs, so it reports the
     * selection at that moment rather than at construction. A system dismiss is routed through
     * close(), which may ignore it.
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = config,
        handler = handler,
        actions = actions,
        pricesContext = pricesDelegate::get,
        createCloseContext = {
            CloseContext(
                plan = getPlanKey(),
                tab = getPeriodKey(),
            )
        },
        onSystemClick = this::close,
    )

    /**
     * Starts on year plus care plus, with all four products null until fetchProducts fills them.
     * This property must stay declared above viewState, because the initial viewState reads it.
     */
    private var state: State by savedStateHandle.state(
        State(
            isYearSelected = true,
            isPremiumSelected = true,
        ),
    )

    /**
     * The initial values mirror State: period index 0 is the year tab and CARE_WITH_PLUS matches
     * isPremiumSelected = true. Discounts start from the mapper without products. The close button
     * is hidden in debug builds, and close() checks this same flag.
     */
    val viewState: ViewStateHolder<CardsViewState> by savedState(
        savedStateHandle,
        CardsViewState(
            selectedPeriodIndex = 0,
            discountLabel = mapper.tabsData(),
            selectedCard = CardsViewState.CardType.CARE_WITH_PLUS,
            careData = CardsViewState.CardData(
                title = resourcesProvider.getString(R.string.paywalls_premium_all_table_label_care),
                subtitle = resourcesProvider.getString(R.string.paywall_label_popular),
                staticFunctions = mapper.careStickyFunction(),
                dropDownFunction = mapper.careFunctions(false),
                yearDiscount = mapper.discountPercent(false),
            ),
            careWithPlusData = CardsViewState.CardData(
                title = resourcesProvider.getString(R.string.paywalls_premium_all_table_label_care_plus),
                subtitle = resourcesProvider.getString(R.string.paywalls_premium_all_table_recommendation),
                staticFunctions = mapper.careWithPlusStickyFunction(),
                dropDownFunction = mapper.careWithPlusFunctions(false),
                yearDiscount = mapper.premiumDiscountPercent(false),
            ),
            provenFactDescription = mapper.description(),
            buyingButtonText = mapper.buyingButtonText(
                isYearSelected = state.isYearSelected,
                isPremiumSelected = state.isPremiumSelected,
                monthCareProduct = state.monthCareProduct,
                yearCareProduct = state.yearCareProduct,
                monthPremiumProduct = state.monthPremiumProduct,
                yearPremiumProduct = state.yearPremiumProduct,
            ),
            isCloseButtonVisible = !buildConfigProvider.isDebugBuild(),
            // The restore's link always shown is a guess.
            isRestorePurchasesVisible = true,
            factText = mapper.adaptiveText(),
        ),
    )

    /**
     * Holds the delegate object read once here; closeHandler hands out its eventListener on each
     * access.
     */
    private val closeDelegateValue = closeDelegate

    val closeHandler: (PaywallEvent2) -> Unit
        get() = closeDelegateValue.eventListener

    /**
     * Each branch writes State before calling analytics, so getPlanKey and getPeriodKey report the
     * selection after the event.
     */
    val onNewEvent: (CareEvent) -> Unit by eventHandler { event: CareEvent ->
        when (event) {
            CareEvent.OnCareDropDownFunctionClicked -> {
                // The new open flag is the inverse of the current one. For example, a closed list
                // gives isOpened = true, which logs onFunctionsExpanded and rebuilds the list with
                // careFunctions(true).
                val isOpened = !viewState.value.careData.dropDownFunction.isOpened
                val periodKey = getPeriodKey()
                val name = "care"
                if (isOpened) {
                    analytics.onFunctionsExpanded(periodKey, name, config, paywallSettings)
                } else {
                    analytics.onFunctionsCollapsed(periodKey, name, config, paywallSettings)
                }
                viewState.update(
                    viewState.value.copy(
                        careData = viewState.value.careData.copy(
                            dropDownFunction = mapper.careFunctions(isOpened),
                        ),
                    ),
                )
            }

            // Same toggle as the care list, but for the care plus card, and it reports the name
            // "care_plus".
            CareEvent.OnCareWithPlusDropDownFunctionClicked -> {
                val isOpened = !viewState.value.careWithPlusData.dropDownFunction.isOpened
                val periodKey = getPeriodKey()
                val name = "care_plus"
                if (isOpened) {
                    analytics.onFunctionsExpanded(periodKey, name, config, paywallSettings)
                } else {
                    analytics.onFunctionsCollapsed(periodKey, name, config, paywallSettings)
                }
                viewState.update(
                    viewState.value.copy(
                        careWithPlusData = viewState.value.careWithPlusData.copy(
                            dropDownFunction = mapper.careWithPlusFunctions(isOpened),
                        ),
                    ),
                )
            }

            CareEvent.OnCareSelected -> {
                // Tapping the card that is already selected returns early, so no duplicate
                // analytics event is logged and no redundant update is made.
                if (viewState.value.selectedCard == CardsViewState.CardType.CARE) return@eventHandler
                state = state.copy(isPremiumSelected = false)
                analytics.onProductSelected(getPeriodKey(), getPlanKey(), config, paywallSettings)
                viewState.update(viewState.value.copy(selectedCard = CardsViewState.CardType.CARE))
                updateViewState()
            }

            CareEvent.OnCareWithPlusSelected -> {
                // Same guard as for care; selecting care plus sets isPremiumSelected to true, so
                // getPlanKey returns "care_plus".
                if (viewState.value.selectedCard == CardsViewState.CardType.CARE_WITH_PLUS) return@eventHandler
                state = state.copy(isPremiumSelected = true)
                analytics.onProductSelected(getPeriodKey(), getPlanKey(), config, paywallSettings)
                viewState.update(viewState.value.copy(selectedCard = CardsViewState.CardType.CARE_WITH_PLUS))
                updateViewState()
            }

            // There is no early return here, so tapping the month tab again logs both analytics
            // events again. Both drop-down lists are reset to closed, and discounts are computed
            // with the year flag off.
            CareEvent.OnMonthSelected -> {
                state = state.copy(isYearSelected = false)
                analytics.onPeriodChanged(getPeriodKey(), getPlanKey(), config, paywallSettings)
                analytics.onProductSelected(getPeriodKey(), getPlanKey(), config, paywallSettings)
                viewState.update(
                    viewState.value.copy(
                        // The month tab is the second one
                        selectedPeriodIndex = 1,
                        careData = viewState.value.careData.copy(
                            yearDiscount = mapper.discountPercent(false),
                            dropDownFunction = mapper.careFunctions(false),
                        ),
                        careWithPlusData = viewState.value.careWithPlusData.copy(
                            yearDiscount = mapper.premiumDiscountPercent(false),
                            dropDownFunction = mapper.careWithPlusFunctions(false),
                        ),
                    ),
                )
                // Runs after the State change so the button text reflects the month period.
                updateViewState()
            }

            // Unlike the month branch, the discounts use the stored products; before the fetch
            // finishes these are null and go to the mapper as null.
            CareEvent.OnYearSelected -> {
                state = state.copy(isYearSelected = true)
                analytics.onPeriodChanged(getPeriodKey(), getPlanKey(), config, paywallSettings)
                analytics.onProductSelected(getPeriodKey(), getPlanKey(), config, paywallSettings)
                viewState.update(
                    viewState.value.copy(
                        selectedPeriodIndex = 0,
                        careData = viewState.value.careData.copy(
                            yearDiscount = mapper.discountPercent(
                                true,
                                state.monthCareProduct,
                                state.yearCareProduct,
                            ),
                            dropDownFunction = mapper.careFunctions(false),
                        ),
                        careWithPlusData = viewState.value.careWithPlusData.copy(
                            yearDiscount = mapper.premiumDiscountPercent(
                                true,
                                state.monthPremiumProduct,
                                state.yearPremiumProduct,
                            ),
                            dropDownFunction = mapper.careWithPlusFunctions(false),
                        ),
                    ),
                )
                // Recomputes the button text for the year period from the updated State.
                updateViewState()
            }

            CareEvent.OnPaymentButtonClicked -> {
                // Maps period and plan to a product. Year with care plus gives
                // PREMIUM_SUBSCRIPTION_YEAR_10X. Year with care gives SUBSCRIPTION_YEAR when the
                // offer is on, otherwise SUBSCRIPTION_YEAR_8X_MONTH. Month gives
                // PREMIUM_SUBSCRIPTION_MONTH or SUBSCRIPTION_MONTH. For example, isYearSelected =
                // false with isPremiumSelected = true yields PREMIUM_SUBSCRIPTION_MONTH with
                // BillingPeriod.MONTH. These ids match the ones in planTypes and fetchProducts.
                val (productId, plan) = if (state.isYearSelected) {
                    if (state.isPremiumSelected) {
                        ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X to BillingPeriod.YEAR
                    } else {
                        (if (functionChecker.isOfferEnabled()) ProductId.SUBSCRIPTION_YEAR
                        else ProductId.SUBSCRIPTION_YEAR_8X_MONTH) to BillingPeriod.YEAR
                    }
                } else if (state.isPremiumSelected) {
                    ProductId.PREMIUM_SUBSCRIPTION_MONTH to BillingPeriod.MONTH
                } else {
                    ProductId.SUBSCRIPTION_MONTH to BillingPeriod.MONTH
                }
                handler.startPurchase(
                    config,
                    productId,
                    PaywallAnalyticsParams(
                        productAnalyticsType = plan,
                        plan = getPlanKey(),
                        tab = getPeriodKey(),
                    ),
                    pricesDelegate.get(),
                )
            }

            // The close button is reported as BUTTON, while continuing without payment is reported
            // as CROSS.
            CareEvent.OnCloseClicked -> closeDelegate.closeWith(DismissSource.BUTTON)

            CareEvent.OnRestoreButtonClicked -> handler.startRestoreSubscription(config, pricesDelegate.get())

            CareEvent.OnContinueWithoutPaymentClicked -> closeDelegate.closeWith(DismissSource.CROSS)
        }
    }

    /**
     * Runs after every property initialiser above, so config, the delegates and viewState all
     * exist before the handler and the fetch use them.
     */
    init {
        handler.initScreen(config, functionChecker.paywallConfiguration(), viewModelScope)
        fetchProducts()
    }

    private fun fetchProducts() {
        // FetchExceptionHandler catches any failure of the fetch. In that case State keeps null
        // products, the view keeps its defaults, and onPricesLoaded is not called.
        viewModelScope.launch(FetchExceptionHandler()) {
            val planTypes = planTypes
            // Products are looked up by ProductId; an id absent from the result leaves the
            // matching State field null.
            val products = productsRepository.getProducts(planTypes)
            state = state.copy(
                yearCareProduct = if (functionChecker.isOfferEnabled()) {
                    products[ProductId.SUBSCRIPTION_YEAR]
                } else {
                    products[ProductId.SUBSCRIPTION_YEAR_8X_MONTH]
                },
                monthCareProduct = products[ProductId.SUBSCRIPTION_MONTH],
                yearPremiumProduct = products[ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X],
                monthPremiumProduct = products[ProductId.PREMIUM_SUBSCRIPTION_MONTH],
            )
            // Tab labels and both year discounts are rebuilt from the freshly stored products; the
            // period and card selections are left unchanged.
            viewState.update(
                viewState.value.copy(
                    discountLabel = mapper.tabsData(
                        state.monthCareProduct,
                        state.yearCareProduct,
                        state.monthPremiumProduct,
                        state.yearPremiumProduct,
                    ),
                    careData = viewState.value.careData.copy(
                        yearDiscount = mapper.discountPercent(
                            true,
                            state.monthCareProduct,
                            state.yearCareProduct,
                        ),
                    ),
                    careWithPlusData = viewState.value.careWithPlusData.copy(
                        yearDiscount = mapper.discountPercent(
                            true,
                            state.monthPremiumProduct,
                            state.yearPremiumProduct,
                        ),
                    ),
                ),
            )
            updateViewState()
            // The current button text is the single entry passed as prices. isLoaded is true
            // whenever the repository returned at least one product.
            val allDataLoaded = mapper.buyingButtonText(
                isYearSelected = state.isYearSelected,
                isPremiumSelected = state.isPremiumSelected,
                monthCareProduct = state.monthCareProduct,
                yearCareProduct = state.yearCareProduct,
                monthPremiumProduct = state.monthPremiumProduct,
                yearPremiumProduct = state.yearPremiumProduct,
            )
            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = listOf(allDataLoaded),
            )
        }
    }

    /**
     * These keys are sent to analytics and to the purchase and close parameters: "care_plus" or
     * "care" here, and "year" or "month" below.
     */
    private fun getPlanKey(): String {
        return if (state.isPremiumSelected) "care_plus" else "care"
    }

    private fun getPeriodKey(): String {
        return if (state.isYearSelected) "year" else "month"
    }

    /**
     * Builds a new list of four ids on each access. Only the care year entry depends on the offer
     * flag.
     */
    private val planTypes: List<ProductId>
        get() = buildList {
            add(ProductId.PREMIUM_SUBSCRIPTION_MONTH)
            add(ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X)
            add(ProductId.SUBSCRIPTION_MONTH)
            add(
                if (functionChecker.isOfferEnabled()) ProductId.SUBSCRIPTION_YEAR
                else ProductId.SUBSCRIPTION_YEAR_8X_MONTH,
            )
        }

    /**
     * Read from dependencies on every access and passed to each analytics call.
     */
    private val paywallSettings: ContainerContext
        get() = dependencies.container.screenConfig

    /**
     * A system dismiss only closes the screen when the close button is visible, so in debug builds
     * it is ignored.
     */
    private fun close() {
        if (viewState.value.isCloseButtonVisible) {
            closeDelegate.closeWith(DismissSource.SYSTEM)
        }
    }

    /**
     * Replaces only buyingButtonText and keeps the other view fields. It is called after each
     * State change that affects the selection or the products.
     */
    private fun updateViewState() {
        viewState.update(
            viewState.value.copy(
                buyingButtonText = mapper.buyingButtonText(
                    isYearSelected = state.isYearSelected,
                    isPremiumSelected = state.isPremiumSelected,
                    monthCareProduct = state.monthCareProduct,
                    yearCareProduct = state.yearCareProduct,
                    monthPremiumProduct = state.monthPremiumProduct,
                    yearPremiumProduct = state.yearPremiumProduct,
                ),
            ),
        )
    }

    /**
     * Parcelable so that SavedStateHandle can keep it across process recreation, which means
     * Product must itself be storable by Parcelize.
     */
    @Parcelize
    private data class State(
        val isYearSelected: Boolean,
        val isPremiumSelected: Boolean,
        val yearCareProduct: Product? = null,
        val monthCareProduct: Product? = null,
        val yearPremiumProduct: Product? = null,
        val monthPremiumProduct: Product? = null,
    ) : Parcelable

    /**
     * Registered under the CoroutineExceptionHandler key, so the launch in fetchProducts routes
     * uncaught exceptions here instead of to the default handler.
     */
    private class FetchExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Loading errors are ignored
        }
    }
}
