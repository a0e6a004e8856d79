/*
 * Drives a paywall screen: it builds the initial screen state from the fragment context, turns
 * taps and lifecycle callbacks into analytics calls, router navigation and emitted actions, and
 * runs the purchase flow. A purchase starts in onPurchaseClicked, which resolves the SKU and
 * purchase option and hands off to the router. The router's result callback goes to
 * trackPurchaseSuccess for a Success result and to handleSuccessfulPurchase for every other
 * result. The saved State carries the close reason, the purchasing flag and embedded visibility,
 * so later callbacks such as onDismissed report what earlier ones stored. The trigger from the
 * fragment context decides which branch most handlers take.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.paywalls.common.R
import org.nordatra.sources.paywalls.container.internal.container.view.PaywallsContainerAction.PaywallEventAction

/**
 * Отрисовка пэйволов. Обработка покупок.
 */
@Suppress("LongParameterList")
internal class PaywallsContainerViewModel(
    savedStateHandle: SavedStateHandle,
    private val fragmentContext: PaywallFragmentContext,
    private val interactor: BillingInfoPresenter,
    private val analyticsFacade: PaywallAnalytics,
    private val router: PaywallsRouter,
    private val linksProvider: LinksProvider,
    private val productsRepository: ProductsRepository,
    mapper: PaywallStateFactory,
    private val buildConfigProvider: BuildConfigProvider,
    private val mapModeProvider: MapModeProvider,
    private val paywallDismissObserver: Refreshable,
    private val billingInteractor: SubscriptionManager,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val engagingSuccessExperiment: EngagingSuccessExperiment,
    private val engagingSuccessInteractor: EngagingSuccessInteractor,
) : ViewModel(), PaywallViewOutput {

    /**
     * Built once from the fragment context; planSelectionStep and currentPlanName read through it
     * on every access.
     */
    override val stateFlow = MutableStateFlow(mapper.buildScreenState(fragmentContext))
    /**
     * Seeded from the initial screen state's embedded visibility.
     */
    override val embeddedVisibility: MutableStateFlow<Boolean> = MutableStateFlow(stateFlow.value.embedded.isVisible)
    /**
     * Stays null unless fetchMapMode starts collecting, which happens only for a WithMap trigger
     * whose withMap flag is true.
     */
    override val mapBackgroundRes: MutableStateFlow<Int?> = MutableStateFlow(null)
    /**
     * With replay of one, a collector of observeUpdateEvent that subscribes after onUpdate still
     * gets the latest map; earlier maps are not replayed.
     */
    private val dataFlow = MutableSharedFlow<Map<String, Any>>(replay = 1)
    val actions: ViewActionEmitter by EmitterFactory.create()
    /**
     * Holds the billing collector started by onStart so that cancelPendingJob can stop it.
     */
    private var dismissJob: Job? = null
    /**
     * Delegated to the SavedStateHandle with an initial State stamped with the current time;
     * onPricesLoaded measures loading time from that stamp. Every change goes through copy, so
     * each assignment replaces the whole value.
     */
    private var state by savedStateHandle(initialState = State(System.currentTimeMillis()))
    /**
     * A getter, so the trigger is read from the fragment context on each access.
     */
    private val paywallTrigger: PaywallTrigger
        get() = fragmentContext.trigger

    /**
     * Both collectors run in viewModelScope and stop when the ViewModel is cleared.
     */
    init {
        fetchMapMode()
        collectDismissEvent()
    }

    /**
     * Each refresh emission stores AUTO as the close reason before emitting the Closed event, so a
     * following onDismissed reports AUTO.
     */
    private fun collectDismissEvent() {
        viewModelScope.launch {
            paywallDismissObserver.refreshFlow.collect {
                state = state.copy(closeReason = DismissSource.AUTO)
                actions.emitAll(PaywallEventAction(CareSuccessEvent.Closed(DismissSource.AUTO)))
            }
        }
    }

    /**
     * The local copy lets the smart cast to WithMap apply to the withMap check.
     */
    private fun fetchMapMode() {
        val paywallTrigger = paywallTrigger
        if (paywallTrigger is PaywallTrigger.WithMap && paywallTrigger.withMap) {
            viewModelScope.launch {
                mapModeProvider.mapModeFlow.collect {
                    // The when is exhaustive over the map modes, so a new mode fails to compile
                    // until it gets a background here; two of the modes share one drawable.
                    val bgRes = when (it) {
                        MapMode.OSM -> R.drawable.map_fullscreen_osm
                        MapMode.GOOGLE,
                        MapMode.MAP_TILER -> R.drawable.map_fullscreen_google

                        MapMode.TWOGIS -> R.drawable.map_fullscreen_two_gis
                    }
                    mapBackgroundRes.value = bgRes
                }
            }
        }
    }

    /**
     * Maps the target kind one to one onto the contract type, picks full-price or prorated
     * immediate proration from isFullPrice, and passes the premium flag through.
     */
    private fun buildUpgradeOption(upgradeMeta: UpgradeTarget): PurchaseOption.UpgradeOption {
        return PurchaseOption.UpgradeOption(
            contractType = when (upgradeMeta.target) {
                UpgradeTarget.TargetKind.LICENSE -> PurchaseOption.ContractType.LICENSE
                UpgradeTarget.TargetKind.MINUTES -> PurchaseOption.ContractType.MINUTES
            },
            prorationMode = if (upgradeMeta.isFullPrice()) {
                PurchaseOption.ProrationStrategy.IMMEDIATE_AND_CHARGE_FULL_PRICE
            } else {
                PurchaseOption.ProrationStrategy.IMMEDIATE_AND_CHARGE_PRORATED_PRICE
            },
            toPremium = upgradeMeta.upgradeToPremium()
        )
    }

    /**
     * Receives every non-Success router result. It clears the purchasing flag first, so the
     * onStart collector reacts to billing updates again. It then stops for debug builds, a closed
     * method chooser, disabled payments or the ONE_STORE build; a Failure is reported before those
     * payment checks. Only when the product has an on-site option, the site is available and a
     * success screen is needed does it build a link with status "fail" and show the success
     * screen.
     */
    @Suppress("LongParameterList")
    private fun handleSuccessfulPurchase(
        result: PurchaseResult,
        sku: String,
        hasOnSite: Boolean,
        isSiteAvailable: Boolean,
        source: String,
        isPremium: Boolean,
        isNeedShowSuccessScreen: Boolean,
    ) {
        state = state.copy(isPurchasing = false)
        if (buildConfigProvider.isDebugBuild) return
        if (result is PurchaseResult.ChooseMethodClosed) return
        if (result is PurchaseResult.Failure) {
            CrashReporter.report(result.cause)
        }
        if (!buildConfigProvider.isPaymentsEnabled()) return
        if (buildConfigProvider.store == BuildConfigProvider.BuildStore.ONE_STORE) return
        if (hasOnSite && isSiteAvailable && isNeedShowSuccessScreen) {
            // A null link ends the method without navigation.
            val buildLink = linksProvider.buildLink(source, "fail", sku, isPremium) ?: return
            try {
                // Set only for a MinutesFrom trigger; any other trigger passes null.
                val from = (paywallTrigger as? PaywallTrigger.MinutesFrom)?.from
                router.showSuccessScreen(
                    buildLink,
                    sku,
                    currentPlanName,
                    source,
                    planSelectionStep.key,
                    from,
                    fragmentContext.isStandalone(),
                )
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Runs after a Success result. It prepares the router, loads billing info unless it is already
     * loaded or the trigger is Version4Flag, logs the success, runs onSuccess and stores AUTO as
     * the close reason. It then picks exactly one follow-up, first match wins: a
     * MinutesSubscription trigger finishes the flow; an active experiment goes to
     * handleEngagingSuccess; an available upgrade after a CARE-tier purchase outside minutes
     * triggers offers the upgrade; anything else opens the success-payment screen.
     */
    @Suppress("LongParameterList")
    private fun trackPurchaseSuccess(
        contractId: Int?,
        sku: String,
        product: String,
        source: String,
        from: String?,
        currentSku: String?,
        isHardClose: Boolean,
        plan: String?,
        tab: String?,
        productType: ProductType,
        isUpgrade: Boolean,
        onSuccess: () -> Unit,
    ) {
        router.prepareForPurchase()
        if (!interactor.isLoaded() && paywallTrigger !is PaywallTrigger.Version4Flag) {
            interactor.load()
        }
        analyticsFacade.trackBuySuccessWithState(
            fragmentContext,
            stateFlow.value,
            contractId,
            product,
            from,
            currentSku,
            sku,
            isHardClose,
            plan,
            tab,
        )
        // Only steps whose shouldInvalidateMinutes flag is set close the interactor here.
        if (planSelectionStep.shouldInvalidateMinutes) {
            interactor.close()
        }
        // onSuccess runs before any navigation below.
        onSuccess.invoke()
        // Stored before navigating, so the dismissal that follows is reported as AUTO rather than
        // the SWIPE default.
        state = state.copy(closeReason = DismissSource.AUTO)
        // The tier from the SKU feeds both the upgrade check and the success-payment screen.
        val planTier = PlanTier.fromSku(sku)
        if (paywallTrigger is PaywallTrigger.MinutesSubscription) {
            actions.emit(PaywallEventAction(CareSuccessEvent.Success))
            router.finishAfterPurchase()
        } else if (engagingSuccessExperiment.isActive()) {
            handleEngagingSuccess(
                productType = productType,
                sku = sku,
                isHardClose = isHardClose,
                isUpgrade = isUpgrade
            )
        } else if (upgradeToPremiumInteractor.isUpgradeAvailable() &&
            planTier == PlanTier.CARE &&
            paywallTrigger !is PaywallTrigger.MinutesFrom &&
            paywallTrigger !is MinutesSource
        ) {
            // A standalone screen opens a new paywall with the UpgradeAfterSuccess trigger; an
            // embedded one emits Care and leaves navigation to whatever handles the action.
            if (fragmentContext.isStandalone()) {
                router.openPaywall(paywallTrigger = PaywallTrigger.UpgradeAfterSuccess, param = "after_buy_success")
            } else {
                actions.emit(PaywallEventAction(CareSuccessEvent.Care))
            }
        } else {
            actions.emit(PaywallEventAction(CareSuccessEvent.Success))
            val successPaymentParams = SuccessPaymentParams(
                source,
                currentPlanName,
                planSelectionStep.key,
                product,
                paywallTrigger.from
            )
            router.openSuccessPayment(successPaymentParams, planTier)
        }
    }

    /** Handle success engaging experiment logic */
    private fun handleEngagingSuccess(
        productType: ProductType,
        sku: String,
        isHardClose: Boolean,
        isUpgrade: Boolean,
    ) {
        // Sends the current screen state and purchase kind to the engaging-success interactor,
        // then always opens a paywall with the UpgradeFlags trigger, using the current plan name
        // as the parameter.
        val isSubscription = productType.isSubscription()
        val isLicense = productType.isLicense()
        // The SKU slot carries the purchased SKU only for upgrades; a plain subscription purchase
        // sends null there.
        val engagingParams = PaywallParameters(
            stateFlow.value.planSelectionStep,
            stateFlow.value.designType,
            stateFlow.value.option,
            stateFlow.value.scenario,
            if (isUpgrade) sku else null,
            stateFlow.value.upgradeType,
            isHardClose,
        )
        val request = EngagingSuccessRequest(
            isSubscription,
            isLicense,
            isUpgrade,
            engagingParams
        )
        engagingSuccessInteractor.process(request, fragmentContext.isStandalone())
        router.openPaywall(
            paywallTrigger = PaywallTrigger.UpgradeFlags(upgradeFlags = true),
            param = currentPlanName
        )
    }

    override fun onPricesLoaded(price: String?) {
        // Despite the name this is elapsed time: a stamp of 1000 ms and a current time of 3500 ms
        // report 2500 ms.
        val startPricesLoadingTime = System.currentTimeMillis() - state.startPricesLoadingTime
        analyticsFacade.trackLoadingTimeWithState(fragmentContext, stateFlow.value, startPricesLoadingTime, price)
    }

    /**
     * Branch order matters: a standalone FromSource trigger wins over every later check. Only the
     * plan-selection branch saves tab and plan, which onDismissed later reports.
     */
    override fun onCloseTapped(plan: String?, tab: String?) {
        val paywallTrigger = paywallTrigger
        if (paywallTrigger is PaywallTrigger.FromSource && fragmentContext.isStandalone()) {
            analyticsFacade.trackCloseWithState(fragmentContext, stateFlow.value, reason = DismissSource.CROSS)
            interactor.retry()
        } else if (paywallTrigger is PaywallTrigger.WithMap) {
            router.closeMinutesScreen()
        } else if (paywallTrigger is PaywallTrigger.UpgradeAfterSuccess) {
            analyticsFacade.trackReturnToPaywallPopup(fragmentContext, stateFlow.value)
            router.closeUpgradeScreen()
        } else if (planSelectionStep == PaywallType.PLAN_SELECTION_OFFER ||
            planSelectionStep == PaywallType.PLAN_SELECTION_REGULAR
        ) {
            // Stores the button close with the tapped tab and plan before emitting, so the dismiss
            // analytics can include them.
            state = state.copy(closeReason = DismissSource.BUTTON, tab = tab, plan = plan)
            actions.emit(PaywallEventAction(CareSuccessEvent.Closed(DismissSource.BUTTON)))
        } else {
            state = state.copy(closeReason = DismissSource.CROSS)
            actions.emit(PaywallEventAction(CareSuccessEvent.Closed(DismissSource.CROSS)))
        }
    }

    @Suppress("LongParameterList")
    override fun onPurchaseClicked(
        productType: ProductType,
        product: String,
        source: String?,
        isSiteAvailable: Boolean,
        upgrade: UpgradeTarget?,
        from: String?,
        isHardClose: Boolean,
        plan: String?,
        tab: String?,
        onSuccess: () -> Unit,
    ) {
        // Set before anything else so the onStart billing collector ignores updates while the
        // purchase is in progress.
        state = state.copy(isPurchasing = true)
        // The current SKU is read from billing info only for an upgrade; a new purchase reports
        // null.
        val currentSku = if (upgrade != null) {
            billingInteractor.filteredBillingInformation.externalProductId
        } else {
            null
        }
        val sku = productsRepository.skuFor(productType)
        analyticsFacade.trackPurchaseClicked(
            fragmentContext,
            stateFlow.value,
            product,
            from,
            currentSku,
            sku,
            isHardClose,
            plan,
            tab,
        )
        // A null source falls back to "subscription" for both the success and non-success paths.
        val purchaseSource = source ?: "subscription"
        val planName = currentPlanName
        val key = planSelectionStep.key
        // An upgrade gets an UpgradeOption from the target; any other purchase gets a
        // PromotionOption whose promo flag is true only for the Promo product type.
        val purchaseOption = if (upgrade != null) {
            buildUpgradeOption(upgrade)
        } else {
            PurchaseOption.PromotionOption(
                promo = productType is ProductType.Promo,
                intro = productType.isIntroductory()
            )
        }
        val purchaseData = PurchaseParameters.BaseParameters(
            sku,
            planName,
            key,
            product,
            purchaseOption
        )
        // The router's result callback splits the flow: Success goes to trackPurchaseSuccess,
        // every other result goes to handleSuccessfulPurchase.
        router.purchase(
            fromOnboarding = fragmentContext.isStandalone(),
            parameters = purchaseData,
            onResult = {
                if (it is PurchaseResult.Success) {
                    trackPurchaseSuccess(
                        contractId = it.contractId,
                        sku = sku,
                        product = product,
                        source = purchaseSource,
                        from = from,
                        currentSku = currentSku,
                        isHardClose = isHardClose,
                        plan = plan,
                        tab = tab,
                        productType = productType,
                        isUpgrade = upgrade != null,
                        onSuccess = onSuccess
                    )
                } else {
                    handleSuccessfulPurchase(
                        result = it,
                        sku = sku,
                        hasOnSite = productType.hasOnSite(),
                        isSiteAvailable = isSiteAvailable,
                        source = purchaseSource,
                        isPremium = isPremiumPlan(productType),
                        isNeedShowSuccessScreen = productType.needsSuccessScreen()
                    )
                }
            }
        )
    }

    /**
     * Opens the Subscription paywall with an empty parameter and records no analytics.
     */
    override fun onDismissRequested() {
        router.openPaywall(paywallTrigger = PaywallTrigger.Subscription, param = "")
    }

    /**
     * Only records analytics and closes nothing. Tracking is skipped for the UPGRADE step, a
     * RoutesCount trigger or a forever license.
     */
    override fun onBackPressed() {
        if (planSelectionStep == PaywallType.UPGRADE) return
        if (paywallTrigger is PaywallTrigger.RoutesCount) return
        if (stateFlow.value.licenseState == LicenseState.UiTypeKind.FOREVER_LICENSE) return
        analyticsFacade.trackBackPressed(fragmentContext, stateFlow.value)
    }

    /**
     * Reports the last stored close reason, or SWIPE when nothing set one, along with any tab and
     * plan saved by onCloseTapped.
     */
    override fun onDismissed() {
        analyticsFacade.trackDismiss(
            fragmentContext,
            stateFlow.value,
            state.closeReason,
            state.plan,
            state.tab
        )
        // Uses the same guard as the load in trackPurchaseSuccess: nothing happens once billing
        // info is loaded or for a Version4Flag trigger.
        if (!interactor.isLoaded() && paywallTrigger !is PaywallTrigger.Version4Flag) {
            interactor.hide()
        }
    }

    override fun cancelPendingJob() {
        dismissJob?.cancel()
    }

    /**
     * Only a WithMap trigger watches billing info. Once the app is bought and no purchase is in
     * flight, it stores AUTO and emits Success. Updates that arrive while purchasing are dropped,
     * not deferred.
     */
    override fun onStart() {
        if (paywallTrigger !is PaywallTrigger.WithMap) return
        dismissJob = viewModelScope.launch {
            interactor.billingInformationFlow.collect {
                if (state.isPurchasing) return@collect
                if (it.isAppBought()) {
                    state = state.copy(closeReason = DismissSource.AUTO)
                    actions.emitAll(PaywallEventAction(CareSuccessEvent.Success))
                }
            }
        }
    }

    /**
     * Container taps are ignored for WithMap and UpgradeAfterSuccess; every other trigger closes
     * with CONTAINER as the reason.
     */
    override fun onContainerClick() {
        if (paywallTrigger is PaywallTrigger.WithMap || paywallTrigger is PaywallTrigger.UpgradeAfterSuccess) return
        state = state.copy(closeReason = DismissSource.CONTAINER)
        actions.emit(PaywallEventAction(CareSuccessEvent.Closed(DismissSource.CONTAINER)))
    }

    /**
     * The early return makes repeated collapse calls track only the first change from visible to
     * hidden.
     */
    override fun onCollapseRequested() {
        if (!state.isEmbeddedVisible) return
        state = state.copy(isEmbeddedVisible = false)
        analyticsFacade.trackCloseWithState(fragmentContext, stateFlow.value, state.closeReason)
    }

    /**
     * Does nothing when already expanded or with a forever license; an actual expansion is tracked
     * through trackBackPressed.
     */
    override fun onExpandRequested() {
        if (state.isEmbeddedVisible) return
        if (stateFlow.value.licenseState == LicenseState.UiTypeKind.FOREVER_LICENSE) return
        state = state.copy(isEmbeddedVisible = true)
        analyticsFacade.trackBackPressed(fragmentContext, stateFlow.value)
    }

    /**
     * The plan-selection steps swallow system back with no state change or event. Any other step
     * that is not WithMap or UpgradeAfterSuccess closes with SYSTEM as the reason.
     */
    override fun onSystemBack() {
        if (paywallTrigger is PaywallTrigger.WithMap) {
            analyticsFacade.trackCloseWithState(fragmentContext, stateFlow.value, state.closeReason)
            router.closeMinutesOnSystemBack()
        } else if (paywallTrigger is PaywallTrigger.UpgradeAfterSuccess) {
            analyticsFacade.trackReturnToPaywallPopup(fragmentContext, stateFlow.value)
            router.closeUpgradeScreen()
        } else if (planSelectionStep == PaywallType.PLAN_SELECTION_OFFER ||
            planSelectionStep == PaywallType.PLAN_SELECTION_REGULAR
        ) {
            return
        } else {
            state = state.copy(closeReason = DismissSource.SYSTEM)
            actions.emit(PaywallEventAction(CareSuccessEvent.Closed(DismissSource.SYSTEM)))
        }
    }

    /**
     * Publishes [data] to the collectors of [observeUpdateEvent].
     */
    override fun onUpdate(data: Map<String, Any>) {
        // emit can suspend, so it runs in a coroutine and onUpdate returns without waiting.
        viewModelScope.launch {
            dataFlow.emit(data)
        }
    }

    /**
     * Called when the routes bottom banner card is clicked.
     * Opens the paywall subscription screen.
     */
    override fun onBannerCardClicked() {
        analyticsFacade.trackRoutesBannerCardClicked()
        router.openPaywall(paywallTrigger = PaywallTrigger.Subscription, param = "routes_bottom_banner_card")
    }

    /**
     * Returns a flow that transforms the incoming `Map<String, Any>` events
     * into [RoutesBanner.RoutesUpdate] objects.
     *
     * @return A [Flow] emitting [RoutesBanner.RoutesUpdate] when a [PaywallTrigger.RoutesCount] is found
     *         in the `"data"` key of the incoming map; otherwise, emits nothing.
     */
    override fun observeUpdateEvent(): Flow<RoutesBanner.RoutesUpdate> {
        // Only a RoutesCount under "data" yields an update: a trigger with 3 routes today and 10
        // this week emits RoutesUpdate(3, 10). A missing key or any other value type is skipped.
        return dataFlow.mapNotNull { map ->
            val pixelCategory = map["data"] as? PaywallTrigger.RoutesCount
            pixelCategory?.let { RoutesBanner.RoutesUpdate(it.todayRoutesCount, it.weekRoutesCount) }
        }
    }

    /**
     * Parcelable so the SavedStateHandle can store it; the defaults give no purchase in progress,
     * collapsed embedded view, SWIPE as the close reason and no tab or plan.
     */
    @Parcelize
    private data class State(
        val startPricesLoadingTime: Long,
        val isPurchasing: Boolean = false,
        val isEmbeddedVisible: Boolean = false,
        val closeReason: DismissSource = DismissSource.SWIPE,
        val tab: String? = null,
        val plan: String? = null,
    ) : Parcelable

    /**
     * Read live from the current screen state rather than captured at construction.
     */
    private val planSelectionStep: PaywallType
        get() = stateFlow.value.planSelectionStep

    private val currentPlanName: String?
        get() = stateFlow.value.currentPlanName

    private companion object {
        /**
         * True only for the three premium subscription product ids; every other product type
         * counts as non-premium.
         */
        private fun isPremiumPlan(productType: ProductType) =
            productType == ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH ||
                    productType == ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR ||
                    productType == ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X
    }
}
