/*
 * Runs a paged watch onboarding flow that ends in a subscription purchase. The init block picks a
 * fixed page list for the given WatchOnboardingType, and attachView hands it to the fragment.
 * advancePage moves currentPage forward and refreshes the view through updateFragment. loadBilling
 * fetches the monthly and yearly products, stores them and passes their prices to stateSubject,
 * which the payment page also receives. Stepping past the last page starts a purchase only once
 * loadBilling has set billingRequested.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.strings.R.string
import org.nordatra.support.paywalls.watchonboarding.R
import org.nordatra.suppport.paywalls.watchonboarding.internal.WatchOnboardingFragment

class WatchOnboardingPresenter(
    dependency: PresenterDependency,
    private val childrenUtils: ChildRepository2,
    private val type: WatchOnboardingType,
    config: AppConfig,
    private val productsRepository: ProductsRepository,
    private val marketingAnalytics: EventListener,
    private val successScreenStarter: SuccessScreenRouter,
    private val purchaseStarter: PurchaseRouter,
) :
    BasePresenter2<WatchOnboardingPage, WatchOnboardingFragment>(dependency) {

    companion object {
        private const val ANALYTICS_KEY_AR = "ar"
        private const val ANALYTICS_KEY_PRODUCT = "product"
        private const val ANALYTICS_VALUE_WATCH_ONBOARDING = "watch_onboarding"
        private const val ANALYTICS_VALUE_YEAR = "year"
        private const val ANALYTICS_VALUE_TYPE = "type"
        private const val ANALYTICS_VALUE_SELECTED_CHILD_DEVICE = "selected_child_device"
    }

    /**
     * Fixed in init, and every type yields at least one page (five for FIRST_ENTER, one each for
     * BANNER and EXPIRED), so pages.size - 1 is never negative.
     */
    private val pages: List<WatchOnboardingPage>
    private var paymentSelected: Boolean = false

    /**
     * Initialized before the init block, so the payment page built there gets the same instance
     * that loadBilling later passes prices to.
     */
    val stateSubject: yf0<WatchOnboardingState> = yf0.j1<WatchOnboardingState>()

    private var subscription: j43? = null

    /**
     * Set once loadBilling finishes, whether or not both products were found; advancePage reads it
     * to decide whether to attempt a purchase.
     */
    private val billingRequested = AtomicBoolean(false)

    /**
     * Stored only when loadBilling finds both products; purchaseSelectedSku returns without buying
     * while either field is null.
     */
    private var monthSkuDetails: Product? = null

    private var yearSkuDetails: Product? = null

    /**
     * Ranges from 0 to pages.size, where pages.size means the user stepped past the last page;
     * getCurrentPage clamps it back to the last index.
     */
    private var currentPage = 0

    private var autoAdvanceStarted = false

    private var billingReady = false

    init {
        // FIRST_ENTER starts unselected and becomes selected only when advancePage lands on the
        // page with id "payment"; the other types open directly on a payment page.
        paymentSelected = (type != WatchOnboardingType.FIRST_ENTER)

        pages = when (type) {
            // A countdown page comes first, then three benefit pages, then the payment page, which
            // is the only one given stateSubject and a button.
            WatchOnboardingType.FIRST_ENTER -> {
                val now = WatchSwitchTimer.getTime()
                listOf(
                    CountdownBenefitItem(
                        uuid = now,
                        id = "compound",
                        icon = R.drawable.img_watch_onboarding_compound,
                        title = getContext().getString(string.watch_onboarding_title_timer_switch_to_setracker),
                        subtitle = getContext().getString(
                            string.watch_onboarding_description_get_acquainted_new,
                            config.getWatchAppName()
                        ),
                        animationDirection = PageAnimationDirection.OVER,
                        isLastPage = true
                    ),
                    WatchOnboardingPage(
                        id = "customer_support",
                        icon = R.drawable.img_watch_onboarding_sos,
                        title = getContext().getString(string.watch_onboarding_title_all_day_support),
                        subtitle = getContext().getString(string.watch_onboarding_description_all_day_support),
                        isLastPage = true
                    ),
                    WatchOnboardingPage(
                        id = "battery_life",
                        icon = R.drawable.img_watch_onboarding_clock,
                        title = getContext().getString(
                            string.watch_onboarding_title_battery_life_new,
                            config.getWatchAppName()
                        ),
                        subtitle = getContext().getString(string.watch_onboarding_description_battery_life),
                        isLastPage = true
                    ),
                    WatchOnboardingPage(
                        id = "watch_and_app",
                        icon = R.drawable.img_watch_onboarding_like,
                        title = getContext().getString(string.watch_onboarding_title_watch_and_app),
                        subtitle = getContext().getString(string.watch_onboarding_description_watch_and_app),
                        isLastPage = true
                    ),
                    PaymentWatchOnboardingPage(
                        state = stateSubject,
                        id = "payment",
                        icon = R.drawable.img_watch_onboarding_present,
                        title = getContext().getString(string.watch_onboarding_title_license_discount),
                        subtitle = getContext().getString(string.watch_onboarding_text_save_money),
                        animationDirection = PageAnimationDirection.UNDER,
                        isButton = true
                    )
                )
            }

            WatchOnboardingType.BANNER -> {
                val now = WatchSwitchTimer.getTime()
                listOf(
                    CountdownBenefitItem(
                        uuid = now,
                        id = "payment",
                        icon = R.drawable.img_connect_watch,
                        title = getContext().getString(string.watch_onboarding_title_timer_switch_to_setracker),
                        subtitle = getContext().getString(
                            string.watch_onboarding_text_to_continue_using_new,
                            config.getWatchAppName()
                        ),
                        animationDirection = PageAnimationDirection.OVER,
                        isButton = true
                    )
                )
            }

            WatchOnboardingType.EXPIRED -> {
                listOf(
                    WatchOnboardingPage(
                        id = "payment",
                        icon = R.drawable.img_watch_onboarding_no_connection,
                        title = getContext().getString(string.watch_onboarding_title_has_switched_to_setracker),
                        subtitle = getContext().getString(
                            string.watch_onboarding_text_to_continue_using_new,
                            config.getWatchAppName()
                        ),
                        animationDirection = PageAnimationDirection.OVER,
                        isButton = true
                    )
                )
            }
        }

        // Open and page-change events are tracked, the latter with the page id as "to_page"; close
        // tracks nothing.
        setPageListener(object : PageListener<WatchOnboardingPage> {
            override fun onClose() {
                //nothing
            }

            override fun onOpen() {
                getAnalytics().track(
                    buildEvent("action_open")
                )
            }

            override fun onPageChanged(item: WatchOnboardingPage) {
                getAnalytics().track(
                    buildEvent("action_change_page") { put("to_page", item.id) }
                )
            }
        })

        // When the first page auto-scrolls, advancePage is blocked from the start until
        // resetAutoAdvance is called.
        if (pages.isNotEmpty()) {
            autoAdvanceStarted = pages[0].isAutoScroll
        }
    }

    /**
     * Every event carries type=watch_onboarding, and additionalData runs afterwards, so it can add
     * keys or overwrite that one; buildEvent("purchase_success") { put("sku", s) } yields
     * {type=watch_onboarding, sku=s}.
     */
    fun buildEvent(action: String, additionalData: (MutableMap<String, String>.() -> Unit)? = null): AnalyticsEvent {
        val properties = mutableMapOf("type" to "watch_onboarding")
        additionalData?.invoke(properties)
        return AnalyticsEvent.Map(action, properties, true, false)
    }

    override fun getPage(position: Int) = pages.getOrNull(position)

    /**
     * Runs on the presenter scope, and callback is called only after both products load and the
     * state is handed on.
     */
    fun loadBilling(callback: () -> Unit) {
        presenterScope(this).launch {
            val monthlySku = productsRepository.getProduct(ProductType.ProductId.SUBSCRIPTION_MONTH)
            val yearlySku = productsRepository.getProduct(ProductType.ProductId.SUBSCRIPTION_YEAR)
            // Here the flag is still set but the product fields stay null, so a later purchase
            // attempt does nothing and no state reaches stateSubject.
            if (monthlySku == null || yearlySku == null) {
                billingRequested.set(true)
                return@launch
            }

            monthSkuDetails = monthlySku
            yearSkuDetails = yearlySku

            val month = normalizePrice(monthlySku.price)
            val year = normalizePrice(yearlySku.price)
            val economy = buildYearlySavingsText(monthlySku, yearlySku)

            stateSubject.e(
                WatchOnboardingState(
                    priceMonthly = month,
                    priceYearly = year,
                    economy = economy
                )
            )

            // Both flags are set only after the products are stored, so advancePage cannot reach
            // purchaseSelectedSku with them unset.
            billingReady = true
            billingRequested.set(true)

            callback()
        }
    }

    /**
     * Tracks the success, then inside launchActivity opens the success screen and records the
     * buy-click events, and finally closes the view.
     */
    private fun onPurchaseSuccess(sku: String) {
        getAnalytics().track(buildEvent("purchase_success") { put("sku", sku) })
        getView()?.launchActivity { activity ->
            val purchaseState = if (type == WatchOnboardingType.FIRST_ENTER) "year_subscription" else "subscription"
            // purchaseState depends on type ("year_subscription" for FIRST_ENTER, "subscription"
            // otherwise), while billingPeriod and skuType are always "year"; the tier comes from
            // the purchased sku.
            successScreenStarter.showSuccessScreen(
                params = SuccessPaymentParams(
                    purchaseState = purchaseState,
                    activationLocus = "watch_onboarding",
                    billingPeriod = "year",
                    skuType = "year"
                ),
                tier = PlanTier.fromSku(sku),
                activity = activity
            )
            marketingAnalytics.onEvent(AnalyticsEvent2.BuyClicked)
            getAnalytics().track(AnalyticsEvent.Map(
                "buy_screen_buy_clicked",
                mapOf(
                    ANALYTICS_KEY_AR to ANALYTICS_VALUE_WATCH_ONBOARDING,
                    ANALYTICS_KEY_PRODUCT to ANALYTICS_VALUE_YEAR,
                    ANALYTICS_VALUE_TYPE to ANALYTICS_VALUE_YEAR,
                    ANALYTICS_VALUE_SELECTED_CHILD_DEVICE to childrenUtils.getChild().deviceType,
                )
            ))
        }
        getView()?.close()
    }

    /**
     * Any outcome other than PurchaseOutcome.Success is tracked as purchase_request_failed with
     * the same sku.
     */
    private fun launchPurchase(skuDetails: Product) {
        val sku = skuDetails.sku

        purchaseStarter.startPurchase(
            parameters = PurchaseParameters.BaseParameters(
                productId = sku,
                activationLocus = ANALYTICS_VALUE_WATCH_ONBOARDING,
                billingPeriod = ANALYTICS_VALUE_YEAR,
                planLocus = ANALYTICS_VALUE_YEAR,
                purchaseOption = PurchaseOption.PromotionOption()
            )
        ) { outcome ->
            if (outcome is PurchaseOutcome.Success) {
                onPurchaseSuccess(sku)
            } else {
                getAnalytics().track(buildEvent("purchase_request_failed") { put("sku", sku) })
            }
        }
    }

    /**
     * With five pages, index 3 moves to 4, which is shown and marks payment selected because its
     * id is "payment"; from 4, min(5, 5) gives 5, past the end, so buy_screen is tracked and a
     * purchase is attempted.
     */
    fun advancePage() {
        if (autoAdvanceStarted) return

        // Clamping at pages.size keeps repeated calls past the end in the else branch instead of
        // growing the index.
        currentPage = min(currentPage + 1, pages.size)

        if (currentPage < pages.size) {
            getView()?.setCurrentPage(currentPage)
            updateFragment()

            // Reaching an auto-scrolling page locks out manual advances and asks the view for the
            // next page after 5000 ms.
            if (getCurrentPage().isAutoScroll) {
                autoAdvanceStarted = true
                getView()?.scheduleNextPage(5000L)
            }

            if (getCurrentPage().id == "payment") {
                paymentSelected = true
            }
        } else {
            getAnalytics().track(AnalyticsEvent.Map(
                "buy_screen",
                mapOf(
                    ANALYTICS_KEY_AR to ANALYTICS_VALUE_WATCH_ONBOARDING,
                    ANALYTICS_VALUE_TYPE to ANALYTICS_VALUE_YEAR,
                    ANALYTICS_VALUE_SELECTED_CHILD_DEVICE to childrenUtils.getChild().deviceType,
                )
            ))
            if (billingRequested.get()) {
                purchaseSelectedSku()
            }
        }
    }

    /**
     * FIRST_ENTER buys the yearly product and the other types the monthly one, but both must be
     * loaded before either is bought.
     */
    private fun purchaseSelectedSku() {
        val yearly = yearSkuDetails ?: return
        val monthly = monthSkuDetails ?: return
        val details = if (type == WatchOnboardingType.FIRST_ENTER) {
            yearly
        } else {
            monthly
        }
        launchPurchase(details)
    }

    override fun detach() {
        super.detach()
        stateSubject.onComplete()
        subscription?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        pages.forEach { it.release() }
    }

    /**
     * The fragment receives the full list on each attach, and its controls are refreshed for
     * currentPage.
     */
    override fun attachView(view: WatchOnboardingFragment) {
        super.attachView(view)
        view.setItems(pages)

        if (pages.isNotEmpty()) {
            updateFragment()

            // Auto-scroll starts only with more than one page, so with the lists built in init
            // only FIRST_ENTER can auto-scroll here.
            if (pages.size > 1 && getCurrentPage().isAutoScroll) {
                autoAdvanceStarted = true
                view.scheduleNextPage(5000L)
            }
        }
    }

    fun resetAutoAdvance() {
        autoAdvanceStarted = false
    }

    /**
     * True on the last index and also past it; with five pages, currentPage 4 or 5.
     */
    fun isLastPage(): Boolean {
        return currentPage >= pages.size - 1
    }

    /**
     * When the next step leaves the list, FIRST_ENTER gets the yearly final type and BANNER and
     * EXPIRED the monthly one; with a single page, index 0 already gives a final type.
     */
    fun getFinalPageType(): ContinuationType {
        return if (currentPage + 1 >= pages.size) {
            when (type) {
                WatchOnboardingType.FIRST_ENTER -> ContinuationType.FINAL_TYPE_YEAR
                WatchOnboardingType.BANNER, WatchOnboardingType.EXPIRED -> ContinuationType.FINAL_TYPE_MONTH
            }
        } else {
            ContinuationType.CONTINUE
        }
    }

    fun getCurrentPage(): WatchOnboardingPage {
        return pages[min(currentPage, pages.size - 1)]
    }

    private fun updateFragment() {
        getView()?.setButtonStyle(getCurrentPage().buttonStyle)
        getView()?.setContinuationType(getFinalPageType())
        getView()?.setLastPage(isLastPage())
    }
}
