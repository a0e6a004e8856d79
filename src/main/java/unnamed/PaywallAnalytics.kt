/*
 * Turns paywall, success-screen, pay-on-website and onboarding-promo callbacks into named
 * analytics events, each sent through tracker.track with isInternal and isSell set to true. Most
 * events share one parameter set built either by buildPaywallParams, from PaywallContext and
 * ContainerContext, or by the state-based methods, from PaywallFragmentContext and PaywallState.
 * Both routes fill one mutable map through the same put* helpers, and each helper adds its keys
 * only when its conditions hold. Values such as the price group, billing information, experiment
 * flags and promo status are read from the injected collaborators at the moment an event is built,
 * so each event reflects current state. Checkout events also send MarketingEvent.InitiateCheckout
 * to marketingAnalytics before the analytics event.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.common.container.analytics.UpgradeType
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent

/**
 * One object implements all the listed listener interfaces, so a single instance receives every
 * paywall callback. It has no mutable fields of its own, and every parameter comes from the call
 * arguments or from a collaborator read during the call.
 */
class PaywallAnalytics(
    private val tracker: AnalyticsTracker,
    private val purchaseProcessingProvider: PurchaseProcessingProvider,
    private val childrenUtils: ChildrenUtils,
    private val marketingAnalytics: MarketingAnalytics,
    private val userProvider: UserProvider,
    private val priceGroupProvider: EventFlowProvider,
    private val newPlacementsExperiment: NewPlacementsExperiment,
    private val alternativeDiscountExperiment: DiscountExperimentHolder,
    private val promoRepository: NotificationStatusSource,
    private val billingInteractor: BillingInteractor,
    private val firstOfferInteractor: FirstOfferInteractor,
) : PaywallAnalyticsListener,
    PaywallOpenListener,
    PaywallDismissListener,
    PaywallClickListener,
    PaywallPurchaseListener,
    UpgradeAnalytics,
    PaywallRenderer,
    CardPaywallHandler,
    PaywallEventsListener,
    PaywallAnalyticsTracker,
    ScreenLifecycle,
    TypeChangeListener,
    PaywallAnalytics2,
    AppStatisticsPaywallListener {

    /**
     * Builds the shared parameter map for context-based events. Fixed keys (ar, type, price_group)
     * come first, then optional purchase and price fields, then the put* helpers, then scenario,
     * banner, promo and review fields. Most callers pass only the two contexts, so the optional
     * sections add nothing for them.
     */
    private fun buildPaywallParams(
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        pricesContext: PricesContext? = null,
        purchaseContext: PaywallAnalyticsParams? = null,
        sku: String? = null,
    ): Map<String, Any?> {
        // The map is filled in place by the helpers below and returned as a read-only map through
        // toMap.
        val params = mutableMapOf<String, Any?>()
        val paywallType = paywallContext.paywallType
        val mode = containerContext.mode

        // A hard close replaces both the referrer and the paywall type key: with isHardClose true,
        // ar is "buy_screen_prev" and type is "blocked_minutes", whatever the container referrer
        // and paywall type are.
        params["ar"] = if (paywallContext.isHardClose) "buy_screen_prev" else containerContext.referrer
        params["type"] = if (paywallContext.isHardClose) "blocked_minutes" else paywallType.key
        // Reads the current value each time, so two events built at different moments can carry
        // different price groups.
        params["price_group"] = priceGroupProvider.events.value.value

        // Plan, tab and product appear only when a purchase context is given, which in this class
        // happens only in trackBuyClicked and trackBuySuccess.
        purchaseContext?.plan?.let { params["plan"] = it }
        purchaseContext?.tab?.let { params["tab"] = it }
        purchaseContext?.productAnalyticsType?.value?.let { params["product"] = it }

        // prices_shown is added whenever a pricesContext is passed. current_price is added only
        // when it is non-null.
        if (pricesContext != null) {
            params["prices_shown"] = pricesContext.pricesShown
        }
        pricesContext?.currentPrice?.let { params["current_price"] = it }

        // A null device type becomes an empty string in selectedChildDeviceType, so the key is
        // left out. The selected child is looked up twice here, once for the check and once for
        // the value.
        if (selectedChildDeviceType().isNotEmpty()) {
            params["selected_child_device"] = selectedChildDeviceType()
        }

        // Each helper writes only its own keys, and none of them overlaps with the entries above
        // or with another helper's keys, so their order does not change the result.
        putFrom(params, mode, paywallType)
        putOption(params, paywallType, mode, paywallContext.option)
        putTimeLeft(params, paywallType, mode)
        putDesign(params, paywallContext.designType)
        // An explicit sku wins over the context's newSkuForUpgrade. For example, trackBuyScreen
        // passes its newSkuForUpgrade argument here, and a null argument falls back to the context
        // value.
        putUpgradeInfo(params, paywallContext.upgradeType, sku ?: paywallContext.newSkuForUpgrade)
        putRoutes(params, mode)
        putCurrentProduct(params, mode, paywallType)

        putDiscountStyle(params, mode)
        // banner_card is taken from the container's groupReferrer, not from a banner type.
        paywallContext.scenario?.let { params["scenario"] = it }
        containerContext.groupReferrer?.let { params["banner_card"] = it }
        // The context's promoType is passed on, so putPromo prefers it over the promo status
        // lookup.
        putPromo(params, mode, paywallContext.promoType)

        paywallContext.reviewsLang?.let { params["reviews_lang"] = it }
        purchaseContext?.review?.let { params["review"] = it }
        purchaseContext?.reviewSeen?.let { params["reviews_seen"] = it }

        // The check uses the context's raw option, not the option putOption may derive. A null
        // option therefore still adds child_android_go, which is true only when the child's
        // android_go setting is exactly "1".
        if (paywallContext.option != "new_cards") {
            params["child_android_go"] = childrenUtils.getSelectedChild().getSetting("android_go") == "1"
        }

        return params.toMap()
    }
    /**
     * Gives an empty string when the selected child has no device type.
     */
    private fun selectedChildDeviceType(): String = childrenUtils.getSelectedChild().deviceType.orEmpty()

    private fun putDesign(params: MutableMap<String, Any?>, designType: DesignType?) {
        if (designType != null) {
            params["design"] = designType.value
        }
    }

    /**
     * Writes nothing at all when upgradeType is null, even if a sku is given. Otherwise the
     * current sku is read from the filtered billing information rather than passed in by the
     * caller.
     */
    private fun putUpgradeInfo(params: MutableMap<String, Any?>, upgradeType: UpgradeType?, newSkuForUpgrade: String?) {
        if (upgradeType == null) return
        params["upgrade_type"] = upgradeType.value
        newSkuForUpgrade?.let { params["upgrade_sku"] = it }
        val currentSku = billingInteractor.getFilteredBillingInformation().externalProductId
        currentSku?.let { params["current_sku"] = it }
    }

    /**
     * State-based counterpart of buildPaywallParams. It takes referrer and banner from
     * context.data and type, option, design, upgrade and scenario from the state. It has no
     * hard-close substitution, no price, purchase or review fields and no child_android_go, and
     * promo comes only from the promo status for FromSource modes.
     */
    private fun buildPaywallStateParams(
        context: PaywallFragmentContext,
        state: PaywallState,
        currentSku: String? = null,
        sku: String? = null
    ): Map<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        val paywallType = state.paywallType
        val mode = context.mode

        params["ar"] = context.data.referrer
        params["type"] = paywallType.key
        params["price_group"] = priceGroupProvider.events.value.value

        if (selectedChildDeviceType().isNotEmpty()) {
            params["selected_child_device"] = selectedChildDeviceType()
        }

        putFrom(params, mode, paywallType)
        putOption(params, state.paywallType, context.mode, state.option)
        putTimeLeft(params, paywallType, mode)
        putDesign(params, state.designType)
        // Unlike putUpgradeInfo, both skus come from the caller. Null skus simply leave their keys
        // out.
        putUpgradeInfoWithSkus(params, state.upgradeType, currentSku , sku)
        putRoutes(params, mode)
        putCurrentProduct(params, mode, paywallType)

        putDiscountStyle(params, mode)
        state.scenario?.let { params["scenario"] = it }
        context.data.bannerType?.let { params["banner_card"] = it }
        // No promoType is passed, so only the FromSource branch of putPromo can add a promo.
        putPromo(params, mode)

        return params.toMap()
    }

    /**
     * Adds current_product for upgrade paywalls and for minutes-triggered modes. A MinutesFrom
     * mode describes the unlimited-minutes subscription, and any other upgrade describes the
     * billing period.
     */
    private fun putCurrentProduct(
        params: MutableMap<String, Any?>,
        mode: PaywallMode,
        paywallType: PaywallType
    ) {
        // Example: a non-UPGRADE type with a mode that is not MinutesFrom returns here and adds no
        // key.
        if (paywallType != PaywallType.UPGRADE && mode !is PaywallTrigger.MinutesFrom) return

        // The mode check comes first, so an UPGRADE paywall opened from MinutesFrom still reports
        // its unlimited-minutes status, not its period.
        val currentProduct = if (mode is PaywallTrigger.MinutesFrom) {
             when {
                // The checks run in order and the first true one decides, so the day check is
                // tried before week, and both before the general unlimited check. This branch uses
                // getBillingInformation, while the other branch uses
                // getFilteredBillingInformation.
                billingInteractor.getBillingInformation().isUnlimMinutesDaySubscription() -> "unlim_day"
                billingInteractor.getBillingInformation().isUnlimMinutesWeekSubscription() -> "unlim_week"
                billingInteractor.getBillingInformation().isUnlimMinutesSubscription() -> "unlim"
                else -> "no_unlim"
            }
        } else {
            // Example: an UPGRADE paywall with a YEAR period gives "year". Any period other than
            // the three listed gives null.
            when(billingInteractor.getFilteredBillingInformation().period) {
                BillingInformationPeriod.FOREVER -> "forever"
                BillingInformationPeriod.YEAR -> "year"
                BillingInformationPeriod.MONTH -> "month"
                else -> null
            }
        }

        // A null product leaves the key out instead of storing null.
        if (currentProduct == null) return
        params["current_product"] = currentProduct
    }

    private fun putDiscountStyle(
        params: MutableMap<String, Any?>,
        mode: PaywallMode
    ) {

        // discount_style is added only when the user is eligible for the first offer and the mode
        // is NEntrance or Subscription. Any other mode adds nothing, whatever the experiments say.
        if (firstOfferInteractor.isFirstOfferEligible() &&
            (mode is PaywallTrigger.NEntrance || mode is PaywallTrigger.Subscription)) {
            // The experiment flags are checked in a fixed order and the first active one wins.
            // When none are active, "old" is reported.
            val discountStyle = when {
                alternativeDiscountExperiment.isPercentDiscountActive() -> "percent"
                alternativeDiscountExperiment.isAbsoluteDiscountActive() -> "absolute"
                alternativeDiscountExperiment.isPricesDiscountActive() -> "prices"
                else -> "old"
            }
            params["discount_style"] = discountStyle
        }
    }

    /**
     * Same rules as putUpgradeInfo, except that both skus come from the caller instead of billing.
     * Callers that omit them get only upgrade_type.
     */
    private fun putUpgradeInfoWithSkus(
        params: MutableMap<String, Any?>,
        upgradeType: UpgradeType?,
        currentSku: String? = null,
        sku: String? = null
    ) {
        if (upgradeType == null) return
        params["upgrade_type"] = upgradeType.value
        sku?.let { params["upgrade_sku"] = it }
        currentSku?.let { params["current_sku"] = it }
    }

    /**
     * The optional from argument lets the state-based buy methods override the mode's own from
     * value.
     */
    private fun putFrom(
        params: MutableMap<String, Any?>,
        mode: PaywallMode,
        paywallType: PaywallType,
        from: String? = null
    ) {
        // Intercom paywall types never get a from key.
        if (paywallType == PaywallType.YEAR_INTERCOM || paywallType == PaywallType.MINUTES_INTERCOM) {
            return
        }

        // An explicit from wins, and otherwise mode.from is used. When both are null, no key is
        // written.
        val fromValue = from ?: mode.from
        fromValue?.let { params["from"] = it }
    }

    /**
     * Adds time_left from one of two sources chosen by mode and type, reading that source's
     * current value.
     */
    private fun putTimeLeft(params: MutableMap<String, Any?>, paywallType: PaywallType, mode: PaywallMode) {
        // The mode is tested before the type, so a FromSource mode always uses the promo settings
        // even for FIRST_DAY or FIRST_STEP paywalls.
        val timeLeft = when (mode) {
            is PaywallTrigger.FromSource -> promoRepository.settingsFlow
            else -> {
                when (paywallType) {
                    // For any other type the return leaves putTimeLeft at once, so .value.timeLeft
                    // is never read and no time_left key is added.
                    PaywallType.FIRST_DAY,
                    PaywallType.FIRST_STEP -> firstOfferInteractor.getTimeLeftFlow()
                    else -> return
                }
            }
        }.value.timeLeft

        // The timeLeft value is stored as read, without a null check.
        params["time_left"] = timeLeft
    }

    /**
     * Adds promo from an explicit promoType if one is given. Otherwise, only for FromSource modes,
     * it uses the product id of the current promo offer.
     */
    private fun putPromo(
        params: MutableMap<String, Any?>,
        mode: PaywallMode,
        promoType: String? = null
    ) {
        if (promoType != null) {
            params["promo"] = promoType
        } else if (mode is PaywallTrigger.FromSource) {
            // Each step of the chain may be null: no status, no offer or no product id leaves the
            // key out.
            promoRepository.statusFlow.value?.offer?.productId?.let {
                params["promo"] = it
            }
        }
    }

    /**
     * Adds option unless the paywall is an intercom type. A caller-supplied option is used as
     * given, and otherwise one is derived from the mode and type.
     */
    private fun putOption(
        params: MutableMap<String, Any?>,
        paywallType: PaywallType,
        mode: PaywallMode,
        option: String?,
    ) {
        if (paywallType == PaywallType.YEAR_INTERCOM || paywallType == PaywallType.MINUTES_INTERCOM) {
            return
        }
        // Only a null option leads to the derived value. Any non-null string, including an empty
        // one, is stored as is.
        val optionString = option ?: when {
            // Version4Flag is tested first, so it decides the value whenever the mode matches it.
            // Within it the new-benefits flag takes precedence over isEnabled.
            mode is PaywallTrigger.Version4Flag -> when {
                newPlacementsExperiment.isNewBenefitsEnabled() -> "new_benefits"
                newPlacementsExperiment.isEnabled -> "new_comparison"
                else -> "old"
            }
            // Example: an UPGRADE paywall with an NEntrance mode gives "open". An UPGRADE paywall
            // with any other mode, or any type with a Subscription mode, gives "regular".
            paywallType == PaywallType.UPGRADE && mode is PaywallTrigger.NEntrance -> "open"
            paywallType == PaywallType.UPGRADE || mode is PaywallTrigger.Subscription -> "regular"
            else -> null
        }
        optionString?.let { params["option"] = it }
    }

    /**
     * Adds route statistics only for RoutesCount modes.
     */
    private fun putRoutes(
        params: MutableMap<String, Any?>,
        mode: PaywallMode
    ) {
        if (mode !is PaywallTrigger.RoutesCount) return

        // Counts of zero or below on both sides mean all routes were seen, and the counts
        // themselves are then left out. Example: today 0 and week 3 gives today_routes 0,
        // week_routes 3 and all_routes_seen false, while today 0 and week -1 gives only
        // all_routes_seen true.
        val allRoutesSeen = if (mode.todayRoutesCount <= 0 && mode.weekRoutesCount <= 0) {
            true
        } else {
            params["today_routes"] = mode.todayRoutesCount
            params["week_routes"] = mode.weekRoutesCount
            false
        }
        params["all_routes_seen"] = allRoutesSeen
    }

    /**
     * The listener callbacks below each send one fixed event name with the shared parameters from
     * buildPaywallParams, plus any event-specific keys.
     */
    override fun onOpened(paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildPaywallParams(paywallContext, containerContext)
        tracker.track("resubscribe_survey_screen", params, isInternal = true, isSell = true)
    }

    override fun onClosed(paywallContext: PaywallContext, containerContext: ContainerContext, reason: DismissSource) {
        // close_from is put before the shared parameters, and putAll replaces duplicate keys. The
        // shared map never contains close_from, so the reason is kept.
        val params = buildMap<String, Any?> {
            put("close_from", reason.value)
            putAll(buildPaywallParams(paywallContext = paywallContext, containerContext = containerContext))
        }
        tracker.track("return_to_paywall_popup_close", params, isInternal = true, isSell = true)
    }

    override fun onPurchaseFailed(paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildPaywallParams(paywallContext, containerContext)
        tracker.track("resubscribe_welcome_screen_close_clicked", params, isInternal = true, isSell = true)
    }

    override fun onTabPlanSelected(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        // The shared map is built without a purchase context, so it has no tab or plan keys and
        // the values put here are kept.
        val params = buildMap<String, Any?> {
            put("tab", tab)
            put("plan", plan)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_select_plan", params, isInternal = true, isSell = true)
    }

    override fun onPlanSelected(plan: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("plan", plan)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_select_plan", params, isInternal = true, isSell = true)
    }

    override fun showCard(card: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("card", card)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_info_clicked", params, isInternal = true, isSell = true)
    }

    override fun onTimeSpent(timeSpent: Long, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            // time_spent is added after the shared parameters, so it would win if the same key
            // ever appeared in them.
            putAll(buildPaywallParams(paywallContext, containerContext))
            put("time_spent", timeSpent)
        }
        tracker.track("resubscribe_screen_close", params, isInternal = true, isSell = true)
    }

    override fun onPurchaseClicked(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("tab", tab)
            put("plan", plan)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_change_tab", params, isInternal = true, isSell = true)
    }

    override fun onPurchaseStarted(paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildPaywallParams(paywallContext, containerContext)
        tracker.track("resubscribe_welcome_screen_close", params, isInternal = true, isSell = true)
    }

    /**
     * A second onClosed overload with only the two contexts. It is told apart from the
     * three-argument version by its parameter list.
     */
    override fun onClosed(paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildPaywallParams(paywallContext, containerContext)
        tracker.track("resubscribe_welcome_screen_start_clicked", params, isInternal = true, isSell = true)
    }

    override fun onDismissed(paywallContext: PaywallContext, containerContext: ContainerContext, reason: DismissSource) {
        val params = buildMap<String, Any?> {
            put("close_from", reason.value)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("return_to_paywall_popup", params, isInternal = true, isSell = true)
    }

    override fun trackReviewSwiped(paywallContext: PaywallContext, containerContext: ContainerContext, pricesContext: PricesContext, review: Int, toReview: Int, with: String) {
        val params = buildMap<String, Any?> {
            put("review", review)
            put("to_review", toReview)
            put("with", with)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_swipe_review", params, isInternal = true, isSell = true)
    }

    override fun onProductClicked(productAnalyticsType: BillingPeriod, paywallContext: PaywallContext, containerContext: ContainerContext, pricesContext: PricesContext) {
        val params = buildMap<String, Any?> {
            // pricesContext is passed here, so prices_shown and current_price are included.
            // product is put last, so the clicked product overrides any product key.
            putAll(buildPaywallParams(paywallContext, containerContext, pricesContext))
            put("product", productAnalyticsType.value)
        }
        tracker.track("buy_screen_select_plan", params, isInternal = true, isSell = true)
    }

    override fun onCheckedChanged(isChecked: Boolean, productAnalyticsType: BillingPeriod, paywallContext: PaywallContext, containerContext: ContainerContext, pricesContext: PricesContext) {
        val params = buildMap<String, Any?> {
            putAll(buildPaywallParams(paywallContext, containerContext, pricesContext))
            // The switch position is reported as "on" or "off", not as a boolean.
            put("state", if (isChecked) "on" else "off")
            put("product", productAnalyticsType.value)
        }
        tracker.track("buy_screen_switch_offer", params, isInternal = true, isSell = true)
    }

    /**
     * Sends the same event name and parameters as trackBuyScreenCancel.
     */
    override fun renderPaywall(paywallContext: PaywallContext, containerContext: ContainerContext) {
        tracker.track("buy_screen_cancel", buildPaywallParams(paywallContext, containerContext), isInternal = true, isSell = true)
    }

    override fun onPurchaseCompleted(paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildPaywallParams(paywallContext, containerContext)
        tracker.track("resubscribe_welcome_screen", params, isInternal = true, isSell = true)
    }

    override fun trackPaywallShown(productAnalyticsType: BillingPeriod, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("product", productAnalyticsType.value)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_button_clicked", params, isInternal = true, isSell = true)
    }

    /**
     * Reports the buy button tap. The marketing checkout event is sent first, then the analytics
     * event.
     */
    fun trackBuyClicked(
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        purchaseContext: PaywallAnalyticsParams,
        pricesContext: PricesContext,
        sku: String
    ) {
        marketingAnalytics.track(MarketingEvent.InitiateCheckout)

        // This is one of the two callers that pass every optional context to buildPaywallParams.
        // The shared map therefore carries plan, tab, product, prices and the explicit upgrade
        // sku.
        tracker.track("buy_screen_buy_clicked",
            buildPaywallParams(
                paywallContext = paywallContext,
                containerContext = containerContext,
                pricesContext = pricesContext,
                purchaseContext = purchaseContext,
                sku = sku,
            ), isInternal = true, isSell = true)
    }

    /**
     * State-based version of trackBuyClicked. It builds its own map instead of using
     * buildPaywallStateParams, so it can add product, an explicit from, the caller's hard-close
     * flag, plan and tab.
     */
    fun trackBuyClickedWithState(
        context: PaywallFragmentContext,
        state: PaywallState,
        product: String,
        from: String?,
        currentSku: String?,
        sku: String?,
        isHardClose: Boolean,
        plan: String?,
        tab: String?
    ) {
        // Skip tracking when the promo paywall has no active promo offer
        when (context.mode) {
            is PaywallTrigger.FromSource -> {
                // The early return needs all three conditions: a FromSource mode,
                // context.isHardClose, and no promo product id. Any other combination continues to
                // tracking.
                if (context.isHardClose) {
                    val productId = promoRepository.statusFlow.value?.offer?.productId
                        ?: return
                }

            }
            else -> {}
        }
        // This is reached only after the guard above, so a skipped call sends neither the
        // marketing event nor the analytics event.
        marketingAnalytics.track(MarketingEvent.InitiateCheckout)

        val paywallType = state.paywallType
        val mode = context.mode

        // The isHardClose argument, not context.isHardClose, decides the ar and type substitution
        // here, using the same values as buildPaywallParams.
        val params = mutableMapOf<String, Any?>(
            "ar" to if (isHardClose) "buy_screen_prev" else context.data.referrer,
            "type" to if (isHardClose) "blocked_minutes" else paywallType.key,
            "product" to product,
            "price_group" to priceGroupProvider.events.value.value
        )

        if (selectedChildDeviceType().isNotEmpty()) {
            params["selected_child_device"] = selectedChildDeviceType()
        }

        // The caller's from overrides mode.from unless the type is an intercom type.
        putFrom(params, mode, paywallType, from)
        putOption(params, state.paywallType, context.mode, state.option)
        putTimeLeft(params, paywallType, mode)
        putDesign(params, state.designType)
        putUpgradeInfoWithSkus(params, state.upgradeType, currentSku, sku)
        putRoutes(params, mode)
        putCurrentProduct(params, mode, paywallType)
        putDiscountStyle(params, mode)
        putPromo(params, mode)

        // Scenario, banner, plan and tab go in last, and each is left out when null.
        state.scenario?.let { params["scenario"] = it }
        context.data.bannerType?.let { params["banner_card"] = it }
        plan?.let { params["plan"] = it }
        tab?.let { params["tab"] = it }

        tracker.track("buy_screen_buy_clicked", params, isInternal = true, isSell = true)
    }

    /**
     * Sends buy_screen from the context route. The given sku, or the context's newSkuForUpgrade
     * when it is null, becomes upgrade_sku for upgrade paywalls.
     */
    fun trackBuyScreen(
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        newSkuForUpgrade: String?
    ) {
        tracker.track("buy_screen", buildPaywallParams(
            paywallContext = paywallContext,
            containerContext = containerContext,
            sku = newSkuForUpgrade
        ),
            isInternal = true, isSell = true
          )
    }

    /**
     * State-based buy_screen event. It is subject to the same promo guard as the other state-based
     * methods, and its parameters come from buildPaywallStateParams with the caller's skus.
     */
    fun trackBuyScreenWithState(
        context: PaywallFragmentContext,
        state: PaywallState,
        currentSku: String? = null,
        sku: String? = null
    ) {
        // Skip tracking when the promo paywall has no active promo offer
        when (context.mode) {
            is PaywallTrigger.FromSource -> {
                if (context.isHardClose) {
                    val productId = promoRepository.statusFlow.value?.offer?.productId
                        ?: return
                }

            }
            else -> {}
        }
        tracker.track(
            "buy_screen",
            buildPaywallStateParams(
                context = context,
                state = state,
                currentSku = currentSku,
                sku = sku,
            ), isInternal = true, isSell = true)
    }

    override fun onShown(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("tab", tab)
            put("plan", plan)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_details_hide", params, isInternal = true, isSell = true)
    }

    override fun onError(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("tab", tab)
            put("plan", plan)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_details_clicked", params, isInternal = true, isSell = true)
    }

    /**
     * Reports a completed purchase. The contract id, the payment method parameters and the full
     * shared parameters, including purchase and price context, are merged into one map.
     */
    fun trackBuySuccess(
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        purchaseContext: PaywallAnalyticsParams,
        pricesContext: PricesContext,
        sku: String,
        contractId: Int?,
    ) {
        // The entries are added in order and putAll replaces duplicates. On a key collision, the
        // shared paywall parameters override the payment method parameters, which in turn override
        // contract_id.
        val params = buildMap<String, Any?> {
            contractId?.let { put("contract_id", it) }
            putAll(purchaseProcessingProvider.getPaymentMethodsParams())
            putAll(buildPaywallParams(paywallContext, containerContext, pricesContext, purchaseContext, sku))
        }
        tracker.track("buy_screen_buy_success", params, isInternal = true, isSell = true)
    }

    /**
     * State-based purchase success. It has no promo guard, unlike the other state-based methods,
     * and it builds its map by hand like trackBuyClickedWithState.
     */
    fun trackBuySuccessWithState(
        context: PaywallFragmentContext,
        state: PaywallState,
        contractId: Int?,
        product: String,
        from: String?,
        currentSku: String?,
        sku: String?,
        isHardClose: Boolean,
        plan: String?,
        tab: String?
    ) {

        val paywallType = state.paywallType
        val mode = context.mode

        // The isHardClose argument controls the ar and type substitution, exactly as in
        // trackBuyClickedWithState.
        val params = mutableMapOf<String, Any?>(
            "ar" to if (isHardClose) "buy_screen_prev" else context.data.referrer,
            "type" to if (isHardClose) "blocked_minutes" else paywallType.key,
            "product" to product,
            "price_group" to priceGroupProvider.events.value.value
        )

        contractId?.let { params["contract_id"] = it }
        // Payment method entries replace any of the initial keys with the same name, and the
        // helpers below can replace them in turn.
        params += purchaseProcessingProvider.getPaymentMethodsParams()

        if (selectedChildDeviceType().isNotEmpty()) {
            params["selected_child_device"] = selectedChildDeviceType()
        }

        putFrom(params, mode, paywallType, from)
        putOption(params, state.paywallType, context.mode, state.option)
        putTimeLeft(params, paywallType, mode)
        putDesign(params, state.designType)
        putUpgradeInfoWithSkus(params, state.upgradeType, currentSku, sku)
        putRoutes(params, mode)
        putCurrentProduct(params, mode, paywallType)
        putDiscountStyle(params, mode)
        putPromo(params, mode)

        state.scenario?.let { params["scenario"] = it }
        context.data.bannerType?.let { params["banner_card"] = it }
        plan?.let { params["plan"] = it }
        tab?.let { params["tab"] = it }

        tracker.track("buy_screen_buy_success", params, isInternal = true, isSell = true)
    }

    /**
     * The success-screen methods add the screen type and the clicked or shown card to the shared
     * parameters.
     */
    override fun trackSuccessScreenShown(type: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("success_screen_type", type)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("success_screen_shown", params, isInternal = true, isSell = true)
    }

    override fun trackSuccessScreenIconClicked(isPremiumIconChecked: Boolean?, card: String, type: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("card", card)
            put("success_screen_type", type)
            // premium_icon_toggler is added only when the toggle state is known. Null leaves it
            // out.
            isPremiumIconChecked?.let { put("premium_icon_toggler", if (it) "on" else "off") }
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("success_screen_clicked", params, isInternal = true, isSell = true)
    }

    override fun trackSuccessScreenClosed(reason: String, type: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("success_screen_type", type)
            put("with", reason)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("success_screen_closed", params, isInternal = true, isSell = true)
    }

    override fun trackSuccessScreenSlide(card: String, prevCard: String?, type: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            // prev_card is left out when null.
            prevCard?.let { put("prev_card", it) }
            put("card", card)
            put("success_screen_type", type)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("success_screen_slide", params, isInternal = true, isSell = true)
    }

    override fun trackSuccessScreenIconToggle(isChecked: Boolean, type: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("state", if (isChecked) "on" else "off")
        }
        tracker.track("success_screen_icon_toggle_switch", params, isInternal = true, isSell = true)
    }

    override fun trackSuccessScreenButtonClicked(type: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("success_screen_type", type)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("success_screen_clicked", params, isInternal = true, isSell = true)
    }

    override fun trackSuccessScreenSlideClosed(card: String, type: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("card", card)
            put("success_screen_type", type)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("success_screen_slide_closed", params, isInternal = true, isSell = true)
    }

    override fun onShown(paywallContext: PaywallContext, containerContext: ContainerContext) {
        tracker.track("return_to_paywall_popup_clicked", buildPaywallParams(paywallContext, containerContext), isInternal = true, isSell = true)
    }
    override fun trackDetailsOpened(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("tab", tab)
            put("plan", plan)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_details", params, isInternal = true, isSell = true)
    }

    override fun trackDetailsClickedWithFunction(tab: String, plan: String, function: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("tab", tab)
            put("plan", plan)
            put("func", function)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_details_clicked", params, isInternal = true, isSell = true)
    }

    override fun trackDetailsHideWithFunction(tab: String, plan: String, function: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("tab", tab)
            put("plan", plan)
            put("func", function)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_details_hide", params, isInternal = true, isSell = true)
    }

    override fun onClosed(tab: String, plan: String, paywallContext: PaywallContext, containerContext: ContainerContext) {
        val params = buildMap<String, Any?> {
            put("tab", tab)
            put("plan", plan)
            putAll(buildPaywallParams(paywallContext, containerContext))
        }
        tracker.track("buy_screen_details_close", params, isInternal = true, isSell = true)
    }

    /**
     * Context-based close event. The dismiss source goes under "with", and plan and tab come from
     * the optional close context.
     */
    fun trackBuyScreenClose(
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
        reason: DismissSource,
        pricesContext: PricesContext,
        closeContext: CloseContext?,
    ) {

        // The shared parameters are built without a purchase context, so they contain no plan or
        // tab keys to override the close context's values.
        val params = buildMap<String, Any?> {
            put("with", reason.value)
            closeContext?.plan?.let { put("plan", it) }
            closeContext?.tab?.let { put("tab", it) }
            putAll(buildPaywallParams(paywallContext, containerContext, pricesContext))
        }

        tracker.track("buy_screen_close", params, isInternal = true, isSell = true)
    }

    override fun trackBuyScreenCancel(paywallContext: PaywallContext, containerContext: ContainerContext) {
        tracker.track("buy_screen_cancel", buildPaywallParams(paywallContext, containerContext), isInternal = true, isSell = true)
    }

    /**
     * Sends return_to_paywall_popup from state, with no skus, behind the same promo guard.
     */
    fun trackReturnToPaywallPopup(context: PaywallFragmentContext, state: PaywallState) {
        // Skip tracking when the promo paywall has no active promo offer
        when (context.mode) {
            is PaywallTrigger.FromSource -> {
                if (context.isHardClose) {
                    val productId = promoRepository.statusFlow.value?.offer?.productId
                        ?: return
                }

            }
            else -> {}
        }
        tracker.track(
            "return_to_paywall_popup",
            buildPaywallStateParams(
                context = context,
                state = state
            ), isInternal = true, isSell = true)
    }

    /**
     * State-based close event. Besides the promo guard, it sends nothing for forever-license
     * states.
     */
    fun trackCloseWithState(
        context: PaywallFragmentContext,
        state: PaywallState,
        reason: DismissSource,
        plan: String? = null,
        tab: String? = null
    ) {
        // Skip tracking when the promo paywall has no active promo offer
        when (context.mode) {
            is PaywallTrigger.FromSource -> {
                if (context.isHardClose) {
                    val productId = promoRepository.statusFlow.value?.offer?.productId
                        ?: return
                }

            }
            else -> {}
        }
        // Any licence type other than FOREVER_LICENSE continues to tracking.
        when (state.licenseType) {
            LicenseState.UiTypeKind.FOREVER_LICENSE -> {
                return
            }
            else -> {}
        }

        val paywallType = state.paywallType
        val mode = context.mode

        val params = mutableMapOf<String, Any?>()
        // The reason is written first and no later key uses the name "with", so it is kept.
        params["with"] = reason.value
        params["ar"] = context.data.referrer
        params["type"] = paywallType.key
        params["price_group"] = priceGroupProvider.events.value.value

        if (selectedChildDeviceType().isNotEmpty()) {
            params["selected_child_device"] = selectedChildDeviceType()
        }

        putFrom(params, mode, paywallType)
        putOption(params, state.paywallType, context.mode, state.option)
        putTimeLeft(params, paywallType, mode)
        putDesign(params, state.designType)
        // No skus are passed, so upgrade paywalls get only upgrade_type.
        putUpgradeInfoWithSkus(params, state.upgradeType)
        putRoutes(params, mode)
        putCurrentProduct(params, mode, paywallType)
        putDiscountStyle(params, mode)
        putPromo(params, mode)

        state.scenario?.let { params["scenario"] = it }
        context.data.bannerType?.let { params["banner_card"] = it }
        plan?.let { params["plan"] = it }
        tab?.let { params["tab"] = it }

        // The map is converted with toMap before tracking, as in the two builders.
        tracker.track("buy_screen_close", params.toMap(), isInternal = true, isSell = true)
    }

    fun trackLoadingTime(paywallContext: PaywallContext, containerContext: ContainerContext, pricesContext: PricesContext, timeMillis: Long) {
        val params = buildMap<String, Any?> {
            put("time", timeMillis)
            putAll(buildPaywallParams(paywallContext, containerContext, pricesContext))
        }
        tracker.track("buy_screen_loading_time", params, isInternal = true, isSell = true)
    }

    /**
     * State-based loading time. Unlike the other state-based methods, it adds no discount_style or
     * promo keys. The caller's price string is reported as current_price.
     */
    fun trackLoadingTimeWithState(context: PaywallFragmentContext, state: PaywallState, timeMillis: Long, price: String?) {
        // Skip tracking when the promo paywall has no active promo offer
        when (context.mode) {
            is PaywallTrigger.FromSource -> {
                if (context.isHardClose) {
                    val productId = promoRepository.statusFlow.value?.offer?.productId
                        ?: return
                }

            }
            else -> {}
        }

        val paywallType = state.paywallType
        val mode = context.mode

        val params = mutableMapOf<String, Any?>()

        params["time"] = timeMillis
        // The price is added only when non-null.
        price?.let { params["current_price"] = it }
        params["ar"] = context.data.referrer
        params["type"] = paywallType.key
        params["price_group"] = priceGroupProvider.events.value.value

        if (selectedChildDeviceType().isNotEmpty()) {
            params["selected_child_device"] = selectedChildDeviceType()
        }

        putFrom(params, mode, paywallType)
        putOption(params, state.paywallType, context.mode, state.option)
        putTimeLeft(params, paywallType, mode)
        putDesign(params, state.designType)
        putUpgradeInfoWithSkus(params, state.upgradeType)
        putRoutes(params, mode)
        putCurrentProduct(params, mode, paywallType)
        // Scenario and banner are added after the helpers, and each is left out when null.
        state.scenario?.let { params["scenario"] = it }
        context.data.bannerType?.let { params["banner_card"] = it }

        tracker.track("buy_screen_loading_time", params.toMap(), isInternal = true, isSell = true)
    }

    /**
     * The three restore-purchase methods send the shared parameters, including price context,
     * under their own event names.
     */
    fun onRestorePurchase(paywallContext: PaywallContext, containerContext: ContainerContext, pricesContext: PricesContext) {
        tracker.track("buy_screen_restore_purchases_success", buildPaywallParams(paywallContext, containerContext, pricesContext), isInternal = true, isSell = true)
    }

    fun onRestorePurchaseError(paywallContext: PaywallContext, containerContext: ContainerContext, pricesContext: PricesContext) {
        tracker.track("buy_screen_restore_purchases_error", buildPaywallParams(paywallContext, containerContext, pricesContext), isInternal = true, isSell = true)
    }

    fun onRestorePurchaseClicked(paywallContext: PaywallContext, containerContext: ContainerContext, pricesContext: PricesContext) {
        tracker.track("buy_screen_restore_purchases", buildPaywallParams(paywallContext, containerContext, pricesContext), isInternal = true, isSell = true)
    }

    /**
     * The pay-on-website callbacks onAttach, onRelease and onDetach build the same map from
     * ProductLinkData and differ only in event name.
     */
    override fun onAttach(context: ProductLinkData) {
        // userId is an empty string when userProvider returns no user or the user has no id.
        val map =  mutableMapOf(
            "source" to context.source,
            "type" to context.type,
            "ar" to context.referrer,
            "product" to context.sku,
            "userId" to (userProvider.get()?.id ?: "")
        )

        // from is added after the other entries and only when present.
        context.from?.let {
            map["from"] = it
        }

        tracker.track("purchase_flow_failed_screen_pay_on_website_closed", map, isInternal = true, isSell = true)
    }

    override fun onRelease(context: ProductLinkData) {
        val map =  mutableMapOf(
            "source" to context.source,
            "type" to context.type,
            "ar" to context.referrer,
            "product" to context.sku,
            "userId" to (userProvider.get()?.id ?: "")
        )

        context.from?.let {
            map["from"] = it
        }

        tracker.track("purchase_flow_failed_screen_pay_on_website_clicked", map, isInternal = true, isSell = true)
    }

    override fun onDetach(context: ProductLinkData) {
        val map =  mutableMapOf(
            "source" to context.source,
            "type" to context.type,
            "ar" to context.referrer,
            "product" to context.sku,
            "userId" to (userProvider.get()?.id ?: "")
        )

        context.from?.let {
            map["from"] = it
        }

        tracker.track("purchase_flow_failed_screen_shown", map, isInternal = true, isSell = true)

    }

    /**
     * Reports a sent onboarding promo notification. The stage is mapped to a promo plan and to a
     * position label.
     */
    override fun onTypeChanged(type: OnboardingStage, areNotificationsAllowed: Boolean) {
        // This when has no else branch, so adding a stage to OnboardingStage requires a new case
        // here and in the when below. Example: CARE_PLUS_MID gives the CARE_PLUS_YEAR_50 product
        // id and "middle".
        val sku = when (type) {
            OnboardingStage.INTRODUCTORY_START,
            OnboardingStage.INTRODUCTORY_MID,
            OnboardingStage.INTRODUCTORY_ALMOST_END -> CareSubscriptionPlan.CARE_MONTH_INTRODUCTORY
            OnboardingStage.CARE_PLUS_START,
            OnboardingStage.CARE_PLUS_MID,
            OnboardingStage.CARE_PLUS_ALMOST_END -> CareSubscriptionPlan.CARE_PLUS_YEAR_50
        }

        val notification = when (type) {
            OnboardingStage.INTRODUCTORY_START,
            OnboardingStage.CARE_PLUS_START-> "start"
            OnboardingStage.INTRODUCTORY_MID,
            OnboardingStage.CARE_PLUS_MID -> "middle"
            OnboardingStage.INTRODUCTORY_ALMOST_END,
            OnboardingStage.CARE_PLUS_ALMOST_END -> "end"
        }

        // The promo is reported by the plan's product id, not by the stage name.
        val map = mapOf(
            "promo" to sku.productId,
            "notification" to notification,
            "notifications_allowed" to areNotificationsAllowed,
        )

        tracker.track("promo_notification_sent", map, isInternal = true, isSell = true)
    }

    /**
     * The app-statistics pre-buy screen events derive design and app_block_switcher from the same
     * flag: true gives "premium" and "on", false gives "care" and "off".
     */
    override fun trackPremiumToggle(
        isPremium: Boolean,
        referrer: String,
    ) {
        tracker.track(
            "app_stat_pre_buy_screen",
            mapOf(
                "design" to if (isPremium) "premium" else "care",
                "app_block_switcher" to if (isPremium) "on" else "off",
                "ar" to referrer
            ),
            isInternal = true,
            isSell = true
        )
    }

    override fun trackPremiumReason(
        isPremium: Boolean,
        referrer: String,
        reason: DismissSource,
    ) {
        // Same keys as trackPremiumToggle, plus the dismiss source under "with".
        tracker.track(
            "app_stat_pre_buy_screen_close",
            mapOf(
                "design" to if (isPremium) "premium" else "care",
                "app_block_switcher" to if (isPremium) "on" else "off",
                "ar" to referrer,
                "with" to reason.value
            ),
            isInternal = true,
            isSell = true
        )
    }

    /**
     * The two toggle-switch methods report only the switch state and referrer, under different
     * event names.
     */
    override fun trackCheckboxToggle(
        isChecked: Boolean,
        referrer: String,
    ) {
        tracker.track(
            "app_block_toggle_switch",
            mapOf(
                "state" to if (isChecked) "on" else "off",
                "ar" to referrer
            ),
            isInternal = true,
            isSell = true
        )
    }

    override fun trackOptionToggle(
        isChecked: Boolean,
        referrer: String,
    ) {
        tracker.track(
            "app_stat_toggle_switch",
            mapOf(
                "state" to if (isChecked) "on" else "off",
                "ar" to referrer
            ),
            isInternal = true,
            isSell = true
        )
    }

    /**
     * Uses the same flag mapping as trackPremiumToggle, applied to the block checkbox.
     */
    override fun trackBlockToggle(
        isBlockChecked: Boolean,
        referrer: String,
    ) {
        tracker.track(
            "app_stat_pre_buy_screen_click",
            mapOf(
                "design" to if (isBlockChecked) "premium" else "care",
                "app_block_switcher" to if (isBlockChecked) "on" else "off",
                "ar" to referrer
            ),
            isInternal = true,
            isSell = true
        )
    }

    /**
     * Sends the routes banner click with no parameters of its own.
     */
    fun trackRoutesBannerCardClicked() {
        tracker.track(
            "routes_bottom_banner_card_clicked",
            isInternal = true,
            isSell = true
        )
    }

}
