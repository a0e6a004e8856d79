/*
 * Runs a plan-selection paywall with three tabs (index 0 "base"/free, 1 "care", 2 "care_plus") and
 * a year/month period switch. It keeps a parcelable State in the SavedStateHandle alongside a
 * PremiumAllTableState view state that the mapper builds. Each UI event passes through onEvent,
 * which first replaces State, then reports analytics using names derived from the new State, then
 * copies the affected fields into the view state. On creation, init sets up the screen and
 * launches a product fetch; the prices it returns fill the buttons and go to the prices delegate.
 * Continuing on a paid tab starts a purchase through paywallHandler; continuing on the free tab
 * closes through closeDelegate.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.PricesDelegates.createPricesDelegate
import unnamed.ProductType.ProductId
import unnamed.BillingPeriod as PlanType

internal class PremiumAllTableViewModel(
    savedStateHandle: SavedStateHandle,
    private val paywallHandler: PaywallScreen,
    private val dependencies: PaywallDependencies,
    private val mapper: PaywallFeatureTable,
    private val productsRepository: ProductsRepository,
    private val functionChecker: FeatureChecker,
    private val analytics: PaywallAnalytics
) : BaseViewModel() {

    /**
     * The same PaywallContext instance goes to the prices and close delegates, every analytics
     * call, and every purchase, so they all report one paywall type and option.
     */
    private val paywallContext: PaywallContext = PaywallContext(
        paywallType = when {
            // Decided once when the view model is created. A later change in isOfferEnabled() does
            // not affect paywallType.
            functionChecker.isOfferEnabled() -> PaywallType.PLAN_SELECTION_OFFER
            else -> PaywallType.PLAN_SELECTION_REGULAR
        },
        option = "new_table"
    )

    /**
     * Passed to the close delegate so that closing can emit view actions through the same emitter
     * the screen observes.
     */
    val actions: ViewActionEmitter by emitter()

    /**
     * Read with get() when a purchase starts and through pricesDelegate::get by the close
     * delegate. It is fed once by fetchProducts through onPricesLoaded.
     */
    private val pricesDelegate: PaywallPricesDelegate by savedStateHandle.createPricesDelegate(
        paywallContext,
        paywallHandler,
    )

    /**
     * createCloseContext is a lambda, so planName() and productName() are read when the close
     * happens and reflect the selection at that moment, not the one at construction.
     */
    private val closeDelegate: CloseDelegate by savedStateHandle.createPaywallCloseHandler(
        paywallContext = paywallContext,
        handler = paywallHandler,
        actions = actions,
        pricesContext = pricesDelegate::get,
        createCloseContext = {
            CloseContext(
                plan = planName(),
                tab = productName()
            )
        },
    )

    /**
     * Defaults to tab 2 with the year period, the table closed and no prices. Every change below
     * assigns a whole new copy, so the delegate's setter sees each change.
     */
    private var state: State by savedStateHandle.state(State())

    /**
     * The one-argument mapper calls carry no PriceInfo, so the buttons start without prices.
     * Prices appear only after fetchProducts finishes or an OnIndexClick rebuilds the buttons with
     * the stored products.
     */
    val viewState: ViewStateHolder<PremiumAllTableState> by savedStateHandle.savedState(
        PremiumAllTableState(
            selectedTabIndex = state.chosenIndex,
            isYearButtonSelected = state.isYearSelected,
            mainProduct = mapper.createYearButton(state.chosenIndex),
            additionalProduct = mapper.createMonthButton(state.chosenIndex),
            functions = mapper.getFeatureTable(),
        )
    )

    /**
     * A getter, so each read returns the close delegate's current eventListener instead of a value
     * captured at construction.
     */
    val onCloseEvent: (PaywallEvent2) -> Unit get() = closeDelegate.eventListener

    /**
     * In every branch State is replaced before analytics runs, so productName() and planName()
     * already describe the selection the click produced.
     */
    val onEvent: (CalendarEvent) -> Unit by eventHandler { event: CalendarEvent ->
        when (event) {
            is CalendarEvent.OnYearButtonClick -> {
                // a click on the period that is already chosen for a paid plan starts the purchase
                if (state.isYearSelected && state.chosenIndex != 0) return@eventHandler startPurchase()

                // Example: on tab 2 with month selected, tapping year only switches the period,
                // while a second tap on year buys PREMIUM_SUBSCRIPTION_YEAR_10X. On tab 0 the
                // guard never fires, so the tap only sets the flag and logs.
                state = state.copy(
                    isYearSelected = true
                )

                analytics.onTabPlanSelected(
                    tab = productName(),
                    plan = planName(),
                    paywallContext = paywallContext,
                    containerContext = analyticsParams()
                )

                // Only the period flag changes in the view state; both buttons keep the content
                // built for the current tab.
                viewState.update(
                    viewState.value
                        .copy(isYearButtonSelected = state.isYearSelected)
                )
            }

            is CalendarEvent.OnMonthButtonClick -> {
                // a click on the period that is already chosen for a paid plan starts the purchase
                if (!state.isYearSelected && state.chosenIndex != 0) return@eventHandler startPurchase()

                // Mirrors the year branch. On tab 0 this still stores month, although planName()
                // reports "free" for that tab.
                state = state.copy(
                    isYearSelected = false
                )

                analytics.onTabPlanSelected(
                    tab = productName(),
                    plan = planName(),
                    paywallContext = paywallContext,
                    containerContext = analyticsParams()
                )

                viewState.update(
                    viewState.value
                        .copy(isYearButtonSelected = state.isYearSelected)
                )
            }

            is CalendarEvent.OnIndexClick -> {
                // The index is stored without a range check. Clicking the tab that is already
                // selected still logs and rebuilds the buttons.
                val newIndex = event.index

                state = state.copy(
                     chosenIndex = newIndex
                )

                // Each tab click sends onPurchaseClicked and then onTabPlanSelected, both carrying
                // the new tab.
                analytics.onPurchaseClicked(
                    tab = productName(),
                    plan = planName(),
                    paywallContext = paywallContext,
                    containerContext = analyticsParams()
                )

                analytics.onTabPlanSelected(
                    tab = productName(),
                    plan = planName(),
                    paywallContext = paywallContext,
                    containerContext = analyticsParams()
                )

                // While the table is open, a tab change sends details-opened again, this time
                // attributed to the new tab and plan.
                if (state.isTableOpened) {
                    analytics.trackDetailsOpened(
                        tab = productName(),
                        plan = planName(),
                        paywallContext = paywallContext,
                        containerContext = analyticsParams()
                    )
                }

                // Example: newIndex 2 pairs the premium year and month prices. Index 0, or any
                // index other than 1 and 2, gives null to null, so the buttons are built without
                // prices.
                val (year: PriceInfo?, month: PriceInfo?) = when (newIndex) {
                    1 -> state.yearCareProduct to state.monthCareProduct
                    2 -> state.yearPremiumProduct to state.monthPremiumProduct
                    else ->  null to null
                }

                // For tab 0 only the view shows year as selected; state.isYearSelected is kept.
                // Example: choose month on tab 2, tap tab 0 (view shows year), then tap tab 1 and
                // the view shows month again.
                viewState.update(
                    viewState.value
                        .copy(
                            selectedTabIndex = state.chosenIndex,
                            isYearButtonSelected = if (newIndex == 0) true else state.isYearSelected,
                            mainProduct = mapper.createYearButton(newIndex, year, month),
                            additionalProduct = mapper.createMonthButton(newIndex, month),
                        )
                )
            }

            is CalendarEvent.OnDayClick -> {
                // The row index is also the key functionName uses, so the feature name it yields
                // depends on isChatEnabled().
                val clickedDay = event.index
                // The set of open rows lives only in the view state, not in State.
                val selected = viewState.value.openedFunctionIndexes

                // Toggles the row: a row that is absent is appended, a row that is present is
                // removed. The list therefore stays in click order and holds no duplicates.
                val isAdd = clickedDay !in selected
                val functionName = functionName(clickedDay)

                val newSelectedDays = if (isAdd) {
                    analytics.trackDetailsClickedWithFunction(
                        tab = productName(),
                        plan = planName(),
                        function = functionName,
                        paywallContext = paywallContext,
                        containerContext = analyticsParams()
                    )

                    // Rows are only appended when absent, so no index can appear twice.
                    selected
                        .toMutableList()
                        .apply {
                            add(clickedDay)
                        }
                } else {
                    analytics.trackDetailsHideWithFunction(
                        tab = productName(),
                        plan = planName(),
                        function = functionName,
                        paywallContext = paywallContext,
                        containerContext = analyticsParams()
                    )

                    // filter drops the clicked index and keeps the other rows in their order.
                    selected
                        .filter { it != clickedDay }
                }

                viewState.update(
                    viewState
                        .value
                        .copy(
                            openedFunctionIndexes = FeatureList(newSelectedDays)
                        )
                )
            }

            is CalendarEvent.OnContinueClick -> startPurchase()

            is CalendarEvent.OnTableOpen -> {
                // Makes opening idempotent, so details-opened is logged only once for each open.
                if (state.isTableOpened) return@eventHandler

                state = state.copy(
                    isTableOpened = true
                )

                analytics.trackDetailsOpened(
                    tab = productName(),
                    plan = planName(),
                    paywallContext = paywallContext,
                    containerContext = analyticsParams()
                )
            }

            is CalendarEvent.OnTableClose -> {
                // Closing a table that is not open logs nothing.
                if (!state.isTableOpened) return@eventHandler

                state = state.copy(
                    isTableOpened = false
                )

                // Closing the table is reported through analytics.onClosed, using the current tab
                // and plan.
                analytics.onClosed(
                    tab = productName(),
                    plan = planName(),
                    paywallContext = paywallContext,
                    containerContext = analyticsParams()
                )
            }

            else -> Unit
        }
    }

    /**
     * Runs after every property above it has been initialized, because it is declared after them.
     * That matters because the launched fetch updates viewState and pricesDelegate.
     */
    init {
        // statusBarToLight takes the value of functionChecker.paywallConfiguration().
        // viewModelScope ties anything the handler starts to the life of this view model.
        paywallHandler.initScreen(
            paywallContext = paywallContext,
            statusBarToLight = functionChecker.paywallConfiguration(),
            scope = viewModelScope
        )

        // Runs on each creation of the view model, so prices held in a restored State are loaded
        // again.
        fetchProducts()
    }

    /**
     * Passed as containerContext on every analytics call.
     */
    private fun analyticsParams() = dependencies.container.screenConfig

    /**
     * Example: chosenIndex 1 with isYearSelected false gives "month"; chosenIndex 0 gives "free"
     * whatever the period.
     */
    private fun planName() = when (state.chosenIndex) {
        0 -> "free"

        else -> when {
            state.isYearSelected -> "year"
            else -> "month"
        }
    }

    /**
     * Every index other than 0 and 1, including negative ones, maps to "care_plus".
     */
    private fun productName() = when (state.chosenIndex) {
        0 -> "base"
        1 -> "care"
        else -> "care_plus"
    }

    /**
     * From index 5 on, the names depend on isChatEnabled(). Without chat, "ban_deletion" and "whitelist"
     * come first and the rest shift by one, so index 9 is "signal" instead of "premium_icon". Any
     * index past the list maps to "premium_icon".
     */
    private fun functionName(index: Int) = when (index) {
        0 -> "realtime"
        1 -> "geo_notifications"
        2 -> "routes"
        3 -> "time_in_apps"
        4 -> "block_apps"
        // isChatEnabled() is queried on each call, so the mapping follows its current value rather
        // than one fixed at creation.
        5 -> if (functionChecker.isChatEnabled()) "chat" else "ban_deletion"
        6 -> if (functionChecker.isChatEnabled()) "places" else "whitelist"
        7 -> if (functionChecker.isChatEnabled()) "sos" else "places"
        8 -> if (functionChecker.isChatEnabled()) "signal" else "sos"
        9 -> if (functionChecker.isChatEnabled()) "premium_icon" else "signal"
        else -> "premium_icon"
    }

    /**
     * The coroutine exception handler swallows errors. On a failure the initial price texts stay
     * in place and pricesDelegate.onPricesLoaded is never called.
     */
    private fun fetchProducts() {
        // failures while loading the products are ignored
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // Suspends inside viewModelScope. If the coroutine fails here, State and the view
            // state stay unchanged.
            val products = productsRepository.getProducts(productTypes())
            // Each lookup below fills a nullable slot.
            state = state.copy(
                yearCareProduct = products[
                    when {
                        // Chosen by the same rule as productTypes() and the tab-1 year purchase,
                        // so the care year price shown matches the product that is requested and
                        // bought. The flag is read again at this point and is not taken from
                        // paywallType.
                        functionChecker.isOfferEnabled() -> ProductId.SUBSCRIPTION_YEAR
                        else -> ProductId.SUBSCRIPTION_YEAR_8X_MONTH
                    }
                ],
                monthCareProduct = products[ProductId.SUBSCRIPTION_MONTH],
                yearPremiumProduct = products[ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X],
                monthPremiumProduct = products[ProductId.PREMIUM_SUBSCRIPTION_MONTH]
            )

            // Uses the tab chosen when loading finishes, not when it started, so a tab switch
            // during the load still gets matching prices.
            val (year: PriceInfo?, month: PriceInfo?) = when (state.chosenIndex) {
                1 -> state.yearCareProduct to state.monthCareProduct
                2 -> state.yearPremiumProduct to state.monthPremiumProduct
                else -> null to null
            }

            // Only the two product buttons are rebuilt; selected tab, period and open rows are
            // left as they are.
            viewState.update(
                viewState.value.copy(
                    mainProduct = mapper.createYearButton(
                        chosenTabIndex = state.chosenIndex,
                        yearProduct = year,
                        monthProduct = month,
                    ),
                    additionalProduct = mapper.createMonthButton(state.chosenIndex, month)
                )
            )

            // isLoaded is false only when the repository returned no products at all. A
            // partial result still counts as products, with the missing ones passed as null.
            pricesDelegate.onPricesLoaded(
                isLoaded = products.isNotEmpty(),
                prices = mapper.getPriceLabels(
                    state.yearCareProduct,
                    state.monthCareProduct,
                    state.yearPremiumProduct,
                    state.monthPremiumProduct,
                )
            )
        }
    }

    /**
     * Asks for exactly four ids. The care year id depends on isOfferEnabled() at the time of the
     * call.
     */
    private fun productTypes(): List<ProductId> {
        return buildList {
            add(ProductId.PREMIUM_SUBSCRIPTION_MONTH)
            add(ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X)
            add(ProductId.SUBSCRIPTION_MONTH)
            add(
                when {
                    functionChecker.isOfferEnabled() -> ProductId.SUBSCRIPTION_YEAR
                    else -> ProductId.SUBSCRIPTION_YEAR_8X_MONTH
                }
            )
        }
    }

    /**
     * Chooses what happens from the current tab and period. The period-click guards call it only
     * on tabs 1 and 2, while OnContinueClick calls it on any tab.
     */
    private fun startPurchase() {
        when (state.chosenIndex) {
            1 -> {
                // Example: tab 1, year selected, offer off gives SUBSCRIPTION_YEAR_8X_MONTH with
                // CARE_YEAR. With the offer on it gives SUBSCRIPTION_YEAR. Month always gives
                // SUBSCRIPTION_MONTH.
                val (productId: ProductId, planType: PlanType) = when {
                    state.isYearSelected && functionChecker.isOfferEnabled() -> ProductId.SUBSCRIPTION_YEAR to PlanType.CARE_YEAR
                    !state.isYearSelected -> ProductId.SUBSCRIPTION_MONTH to PlanType.CARE_MONTH
                    else -> ProductId.SUBSCRIPTION_YEAR_8X_MONTH to PlanType.CARE_YEAR
                }

                // pricesDelegate.get() is read at the moment of purchase, so it carries whatever
                // prices have loaded by then.
                paywallHandler.startPurchase(
                    paywallContext = paywallContext,
                    productType = productId,
                    purchaseContext = PaywallAnalyticsParams(
                        productAnalyticsType = planType,
                        plan = planName(),
                        tab = productName(),
                    ),
                    pricesContext = pricesDelegate.get(),
                )
            }

            2 -> {
                val (productId: ProductId, planType: PlanType) = when {
                    // Premium products do not depend on isOfferEnabled().
                    state.isYearSelected -> ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X to PlanType.CARE_PLUS_YEAR
                    else -> ProductId.PREMIUM_SUBSCRIPTION_MONTH to PlanType.CARE_PLUS_MONTH
                }

                paywallHandler.startPurchase(
                    paywallContext = paywallContext,
                    productType = productId,
                    purchaseContext = PaywallAnalyticsParams(
                        productAnalyticsType = planType,
                        plan = planName(),
                        tab = productName(),
                    ),
                    pricesContext = pricesDelegate.get(),
                )
            }

            else -> {
                // On the free tab, continuing dismisses the paywall with the BUTTON source instead
                // of buying anything.
                closeDelegate.closeWith(DismissSource.BUTTON)
            }
        }
    }

    /**
     * Holds the selection and the fetched prices. It is parcelable so the saved-state handle can
     * store it.
     */
    private data class State(
        val chosenIndex: Int = 2,
        val isYearSelected: Boolean = true,
        val isTableOpened: Boolean = false,
        val yearCareProduct: PriceInfo? = null,
        val monthCareProduct: PriceInfo? = null,
        val yearPremiumProduct: PriceInfo? = null,
        val monthPremiumProduct: PriceInfo? = null,
    ) : Parcelable {

        /**
         * Writes fields in a fixed order that createFromParcel reads back in the same order: the
         * index, two flags, then the four prices. A new field must be added at the same position
         * on both sides.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(chosenIndex)
            // Booleans are stored as 1 or 0 and read back as != 0.
            dest.writeInt(if (isYearSelected) 1 else 0)
            dest.writeInt(if (isTableOpened) 1 else 0)
            // writeParcelable also accepts null, so products that are missing or not yet loaded
            // round-trip as null.
            dest.writeParcelable(yearCareProduct, flags)
            dest.writeParcelable(monthCareProduct, flags)
            dest.writeParcelable(yearPremiumProduct, flags)
            dest.writeParcelable(monthPremiumProduct, flags)
        }

        /**
         * 0 means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Parcelable
         * unmarshalling looks up.
         */
        companion object CREATOR : Parcelable.Creator<State> {

            /**
             * State's class loader is used to resolve the PriceInfo class when the prices are read
             * back.
             */
            override fun createFromParcel(source: Parcel): State {
                return State(
                    chosenIndex = source.readInt(),
                    isYearSelected = source.readInt() != 0,
                    isTableOpened = source.readInt() != 0,
                    yearCareProduct = source.readParcelable<PriceInfo>(State::class.java.classLoader),
                    monthCareProduct = source.readParcelable<PriceInfo>(State::class.java.classLoader),
                    yearPremiumProduct = source.readParcelable<PriceInfo>(State::class.java.classLoader),
                    monthPremiumProduct = source.readParcelable<PriceInfo>(State::class.java.classLoader)
                )
            }

            /**
             * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
             * requires.
             */
            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }
    }
}
