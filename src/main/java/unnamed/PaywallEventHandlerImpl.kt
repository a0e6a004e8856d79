/*
 * Handles what the user does on a paywall screen: buying, restoring, opening the screen, timing
 * the price load and closing. A purchase builds PurchaseParameters and passes them to
 * purchaseStarter, using the navigator's activity. The callback sends a Success to
 * handlePurchaseSuccess and any other result to handlePurchaseFailure. Each step is reported
 * through analyticsFacade, using paywallData read from the container at the time of the call.
 * Every flow ends by giving the container a CloseResult or by navigating to a follow-up screen,
 * whose parameters are written out by the small private JSON providers at the end of the class.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.external.NativeStoreRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PaywallEventHandlerImpl(
    private val dependencies: PaywallDependencies,
    private val analyticsFacade: PaywallAnalytics,
    private val productsRepository: ProductsRepository,
    private val interactor: BillingInfoPresenter,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val buildConfigProvider: BuildConfigProvider,
    private val linksProvider: LinksProvider,
    private val billingInteractor: BillingInteractor,
    private val purchaseProcessingProvider: PurchaseProcessingProvider,
    private val purchaseStarter: PurchaseStarter,
    private val engagingSuccessExperiment: EngagingSuccessExperiment,
    private val storeRepository: NativeStoreRepository,
) : PaywallScreen {

    /**
     * Set once when the handler is built, and used only by trackPricesLoaded. Loading time is
     * therefore measured from construction: built at 1000 ms with prices loaded at 1450 ms reports
     * 450.
     */
    private val startTimeMillis: Long = System.currentTimeMillis()

    /**
     * A getter rather than a stored value, so every access reads the container's current
     * screenConfig.
     */
    private val paywallData: ContainerContext
        get() = dependencies.container.screenConfig

    /** Purchases go through the purchase flow, over the activity that shows the container. */
    private fun launchPurchase(parameters: PurchaseParameters, onResult: (PurchaseResult) -> Unit) =
        purchaseStarter.startPurchase(parameters, dependencies.navigator.activity, onResult)

    /**
     * Passes a null charge option, so the purchase is built as a promotion option and a later
     * success is reported with isUpgrade false.
     */
    override fun openProductPurchase(
        paywallContext: PaywallContext,
        productType: ProductType,
        productAnalyticsType: BillingPeriod,
        pricesContext: PricesContext,
    ) {
        startPurchase(
            paywallContext = paywallContext,
            productType = productType,
            purchaseContext = PaywallAnalyticsParams(productAnalyticsType),
            pricesContext = pricesContext,
            chargeOption = null
        )
    }

    override fun startPurchase(
        paywallContext: PaywallContext,
        productType: ProductType,
        purchaseContext: PaywallAnalyticsParams,
        pricesContext: PricesContext,
        chargeOption: ChargeOptionSource?
    ) {
        // The same SKU lookup is repeated in the success and failure handlers rather than being
        // passed to them.
        val sku: String = productsRepository.getProductSku(productType)
        analyticsFacade.trackBuyClicked(paywallContext, paywallData, purchaseContext, pricesContext, sku)
        val referrer = paywallData.referrer
        // The callback captures chargeOption != null as the isUpgrade flag that
        // handlePurchaseSuccess later gives to the engaging-success screen.
        val onResult = { result: PurchaseResult ->
            if (result is PurchaseResult.Success) {
                handlePurchaseSuccess(result.result, productType, paywallContext, purchaseContext, pricesContext, chargeOption != null)
            } else {
                handlePurchaseFailure(result, productType, paywallContext, purchaseContext)
            }
        }
        val flowPath = paywallContext.paywallType.key
        val productAnalyticsKey = purchaseContext.productAnalyticsType.value
        // With no charge option the purchase is a promotion. Trial is true only for
        // ProductType.TrialOnly, and the introductory flag is an OR of the product and the
        // context. For example, a TrialOnly product that is not introductory, with
        // withIntroductoryOffer false, gives PromotionOption(true, false).
        val purchaseOptions: PurchaseOption = if (chargeOption == null) {
            val isTrial: Boolean = productType is ProductType.TrialOnly
            val isIntroForType = productType.isIntroductory()
            val withIntro = purchaseContext.withIntroductoryOffer
            PurchaseOption.PromotionOption(isTrial, isIntroForType || withIntro)
        } else {
            // A charge option replaces the promotion option entirely, so trial and introductory
            // flags are never sent with an upgrade.
            mapToChargeOption(chargeOption)
        }
        val parameters = PurchaseParameters.BaseParameters(
            sku,
            purchaseOptions,
            referrer,
            flowPath,
            productAnalyticsKey
        )
        launchPurchase(parameters, onResult)
    }

    override fun startRestoreSubscription(paywallContext: PaywallContext, pricesContext: PricesContext, closeContext: CloseContext?) {
        analyticsFacade.onRestorePurchaseClicked(paywallContext, paywallData, pricesContext)
        launchPurchase(
            parameters = PurchaseParameters.Restore
        ) { result: PurchaseResult ->
            if (result is PurchaseResult.Success && interactor.isBillingAvailable()) {
                analyticsFacade.onRestorePurchase(paywallContext, paywallData, pricesContext)
                analyticsFacade.trackBuyScreenClose(paywallContext, paywallData, DismissSource.AUTO, pricesContext, closeContext)
                dependencies.container.onResult(CloseResult.PurchaseResult(billingInteractor.getFilteredBillingInformation().isPremiumBought()))
                // Leaves only the lambda, which keeps the success path from also tracking a
                // restore error.
                return@launchPurchase
            }
            analyticsFacade.onRestorePurchaseError(paywallContext, paywallData, pricesContext)
        }
    }

    override fun initScreen(paywallContext: PaywallContext, statusBarToLight: Boolean, scope: CoroutineScope?, source: String?) {
        // The first screen view is tracked before the theme switch, whether or not a scope is
        // given.
        analyticsFacade.trackBuyScreen(paywallContext, paywallData, source)
        dependencies.container.switchTheme(statusBarToLight)
        // With no scope, the screen is tracked once. With a scope, every container event (another
        // paywall opened over this one) tracks it again for as long as the scope lives.
        if (scope != null) {
            scope.launch {
                dependencies.container.events.collect { event ->
                    if (event is PaywallContainer.Event.Closed) {
                        analyticsFacade.trackBuyScreen(paywallContext, paywallData, source)
                    }
                }
            }
        }
    }

    /**
     * Reports the value of observeSaveEnabled() at the moment of the call; it does not watch for
     * later changes.
     */
    override fun isShown(): Boolean =
        purchaseProcessingProvider.observeSaveEnabled().value

    override fun trackPricesLoaded(paywallContext: PaywallContext, pricesContext: PricesContext, price: String?) {
        analyticsFacade.trackLoadingTime(
            paywallContext,
            paywallData,
            pricesContext,
            System.currentTimeMillis() - startTimeMillis
        )
    }

    override fun showResult(
        paywallContext: PaywallContext,
        result: CloseResult,
        pricesContext: PricesContext,
        closeContext: CloseContext?,
        closeAction: (() -> Unit)?,
    ) {
        // A ReasonResult supplies its own dismiss source, and any other result is recorded as
        // AUTO.
        val dismissSource = if (result is CloseResult.ReasonResult) result.dismissSource else DismissSource.AUTO
        analyticsFacade.trackBuyScreenClose(paywallContext, paywallData, dismissSource, pricesContext, closeContext)
        // The same guard appears in handlePurchaseSuccess: the interactor is changed only when it
        // is not loading and the mode is not Version4Flag.
        if (!interactor.isLoading() && paywallData.mode !is PaywallTrigger.Version4Flag) {
            interactor.close()
        }

        // A hard close replaces the whole stack with the resubscribe screen. isPremiumPurchased is
        // true only for a PurchaseResult whose isPremium is true. dismissSource is set only for a
        // ReasonResult and is null otherwise.
        if (closeContext?.isHardClose == true) {
            dependencies.navigator.goTo(
                destination = SubscriptionOfferType.RESUBSCRIBE_SDK,
                parameters = ResubscribeSdkJsonProvider(
                    params = ResubscribeParams(
                        isPremiumPurchased = (result as? CloseResult.PurchaseResult)?.isPremium == true,
                        isPurchaseSuccess = result.isSuccessful,
                        dismissSource = (result as? CloseResult.ReasonResult)?.dismissSource
                    )
                ),
                withClearStack = true
            )
            // Returning here skips both closeAction and container.onResult, so the container never
            // receives this result.
            return
        }

        // invoke returns Unit, which is non-null, so finishWith (the result handed on, the
        // container closed) runs only when closeAction is null.
        closeAction?.invoke() ?: run {
            // The container gets the result before the navigator closes.
            dependencies.container.onResult(result)
            dependencies.navigator.close()
        }
    }

    private fun handlePurchaseSuccess(
        contractId: Int?,
        productType: ProductType,
        paywallContext: PaywallContext,
        purchaseContext: PaywallAnalyticsParams,
        pricesContext: PricesContext,
        isUpgrade: Boolean
    ) {
        analyticsFacade.trackBuySuccess(
            paywallContext,
            paywallData,
            purchaseContext,
            pricesContext,
            productsRepository.getProductSku(productType),
            contractId
        )
        // Starts a billing reload after the purchase unless one is already loading or the mode is
        // Version4Flag.
        if (!interactor.isLoading() && paywallData.mode !is PaywallTrigger.Version4Flag) {
            interactor.load()
        }

        if (productType.isSubscription()) {
            interactor.onSubscriptionPurchased()
        }

        // The tier is used both for the CARE check in the upgrade branch and as the success stub's
        // screenType.
        val planTier = PlanTier.fromProductType(productType)
        // The close event is always reported as AUTO, with a CloseContext built from the purchase
        // context's plan and tab.
        analyticsFacade.trackBuyScreenClose(
            paywallContext,
            paywallData,
            DismissSource.AUTO,
            pricesContext,
            CloseContext(plan = purchaseContext.plan, tab = purchaseContext.tab)
        )

        // The first matching branch wins. MinutesSubscription mode only hands a result to the
        // container and navigates nowhere. The engaging-success check comes before the CARE
        // upgrade, so while that experiment is active, no purchase with
        // withUpgradeAfterSuccessOffer reaches the upgrade offer.
        when {
            paywallData.mode is PaywallTrigger.MinutesSubscription -> dependencies.container.onResult(CloseResult.PurchaseResult(productType.isPremium()))

            purchaseContext.withUpgradeAfterSuccessOffer && engagingSuccessExperiment.isActive() -> {
                // The container is marked as shown before navigating to the engaging-success
                // screen.
                dependencies.container.markShown()
                dependencies.navigator.goTo(
                    destination = SubscriptionOfferType.ENGAGING_SUCCESS,
                    parameters = EngagingSuccessJsonProvider(
                        params = EngagingSuccessParams(
                            isPremium = productType.isPremium(),
                            isSubscription = productType.isSubscription(),
                            isUpgrade = isUpgrade,
                            paywallContext = paywallContext
                        )
                    )
                )
            }

            purchaseContext.withUpgradeAfterSuccessOffer &&
                    upgradeToPremiumInteractor.isPremiumAvailable &&
                    planTier == PlanTier.CARE &&
                    paywallData.mode !is PaywallTrigger.MinutesFrom &&
                    paywallData.mode !is IntercomMinutesMode -> {
                // The container's referrer is replaced with "after_buy_success" before the upgrade
                // offer opens.
                dependencies.container.setReferrer("after_buy_success")
                dependencies.navigator.goTo(
                    destination = SubscriptionOfferType.UPGRADE_AFTER_SUCCESS,
                    parameters = UpgradeAfterSuccessJsonProvider(flags = SerializableFlags(true))
                )
            }

            else -> dependencies.navigator.goTo(
                destination = SubscriptionOfferType.SUCCESS_STUB,
                parameters = SuccessStubJsonProvider(
                    params = SuccessStubParameters(
                        source = purchaseContext.source ?: "subscription",
                        referrer = paywallData.referrer,
                        type = paywallContext.paywallType.key,
                        product = purchaseContext.productAnalyticsType.value,
                        from = paywallData.mode.from,
                        screenType = planTier,
                        isPremium = productType.isPremium(),
                    )
                ),
                withClearStack = true
            )
        }
    }

    /**
     * A series of early returns. Debug builds and a closed method chooser do nothing at all. A
     * Failure's error is logged before the remaining checks. A fallback product link opens only
     * when the store is available, the build is not One Store, the product is eligible and active,
     * and buildLink returns a link.
     */
    private fun handlePurchaseFailure(
        result: PurchaseResult,
        productType: ProductType,
        paywallContext: PaywallContext,
        purchaseContext: PaywallAnalyticsParams
    ) {
        if (buildConfigProvider.isDebugBuild()) {
            return
        }
        if (result is PurchaseResult.ChooseMethodClosed) {
            return
        }
        if (result is PurchaseResult.Failure) {
            Logger.log(result.error)
        }
        if (!storeRepository.isAvailable()) {
            return
        }
        if (buildConfigProvider.getStoreType() == BuildConfigProvider.StoreType.ONE_STORE) {
            return
        }
        if (!productType.isEligible()) {
            return
        }
        if (!productType.isActive()) {
            return
        }
        val sku = productsRepository.getProductSku(productType)
        val source = purchaseContext.source ?: "subscription"
        // A null link ends the handling, with nothing opened.
        val openLink = linksProvider.buildLink(
            source,
            "fail",
            sku,
            productType.isPremium()
        ) ?: return
        // from is filled only in MinutesFrom mode and is null in every other mode.
        dependencies.navigator.openProductLink(ProductLinkData(
            url = openLink,
            source = source,
            referrer = paywallData.referrer,
            type = paywallContext.paywallType.key,
            sku = sku,
            from = (paywallData.mode as? PaywallTrigger.MinutesFrom)?.from
        ))
    }

    /**
     * Maps the source kind one to one onto a contract type. Proration is always immediate;
     * isFullPrice picks a full price over a prorated one.
     */
    private fun mapToChargeOption(chargeOption: ChargeOptionSource): PurchaseOption.UpgradeOption {
        return PurchaseOption.UpgradeOption(
            contract = when (chargeOption.kind) {
                ChargeOptionSource.Kind.LICENSE -> PurchaseOption.ContractType.LICENSE
                ChargeOptionSource.Kind.MINUTES -> PurchaseOption.ContractType.MINUTES
            },
            strategy = if (chargeOption.isFullPrice) {
                PurchaseOption.ProrationStrategy.IMMEDIATE_AND_CHARGE_FULL_PRICE
            } else {
                PurchaseOption.ProrationStrategy.IMMEDIATE_AND_CHARGE_PRORATED_PRICE
            },
            isUpgradeToPremium = chargeOption.isUpgradeToPremium,
        )
    }

    /**
     * The four private providers below each encode their one value with the Json they are given,
     * and are passed to navigator.goTo as screen parameters.
     */
    private class SuccessStubJsonProvider(
        private val params: SuccessStubParameters,
    ) : JsonSerializer2 {
        override fun serialize(json: Json): String {
            return json.encodeToString(params)
        }
    }

    private class UpgradeAfterSuccessJsonProvider(
        private val flags: SerializableFlags,
    ) : JsonSerializer2 {
        override fun serialize(json: Json): String {
            return json.encodeToString(flags)
        }
    }

    private class EngagingSuccessJsonProvider(
        private val params: EngagingSuccessParams,
    ) : JsonSerializer2 {
        override fun serialize(json: Json): String {
            return json.encodeToString(params)
        }
    }

    private class ResubscribeSdkJsonProvider(
        private val params: ResubscribeParams,
    ) : JsonSerializer2 {
        override fun serialize(json: Json): String {
            return json.encodeToString(params)
        }
    }
}
