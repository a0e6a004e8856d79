/*
 * Answers paywall feature questions by reading experiment, billing, store, child and device
 * sources at the moment each method is called. The class keeps no state of its own. Every
 * child-platform question fetches the current child from childrenUtils again. Some answers are
 * fixed: isDiscountHidden always returns false and isNewPaywallEnabled always returns true.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import org.nordatra.billing.domain.billingInformation.BillingTypeCategory

class PaywallFlagsImpl(
    private val context: Context,
    private val childrenUtils: ChildRepository2,
    private val buildConfigProvider: BuildConfigProvider,
    private val billingInteractor: SubscriptionManager,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val sessionDelegate: ExperimentSessionChecker,
    private val storeRepository: StoreRepository,
    private val newPlacementsExperiment: NewPlacementsExperiment,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val newPlacementsExperimentV3: FlagState,
    private val alternativeDiscountExperiment: DiscountExperimentHolder,
    private val externalDataProvider: MapTileSource,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val resubscribeExperiment: ResubscribeExperiment,
    private val firstOfferInteractor: FirstOfferInteractor,
    private val firstDayPremiumPlanV3Experiment: FirstDayPremiumGate,
) : FeatureChecker {

    override fun isPremiumAvailable(): Boolean = upgradeToPremiumInteractor.isPremiumAvailable()

    override fun isResubscribeEnabled(): Boolean = resubscribeExperiment.isEnabled()

    override fun isUpgradeEnabled(): Boolean = upgradeToPremiumInteractor.isUpgradeEnabled()

    override fun isPromoUpgrade(): Boolean = upgradeToPremiumInteractor.isPromoUpgrade()

    override fun isIos(): Boolean {
        val child = childrenUtils.getChild()
        return child.isIOS()
    }

    override fun isMdmEnabled(): Boolean = mdmFeatureProvider.isMdmEnabled()

    override fun isNotAndroid(): Boolean {
        val child = childrenUtils.getChild()
        return !child.isAndroid()
    }

    /**
     * The first matching check wins, so if both closable checks are true the result is
     * CLOSABLE_OPEN; OLD applies only when neither is.
     */
    override fun getCloseButtonMode(): CloseableMode = when {
        firstDayPremiumPlanV3Experiment.isClosableOpen() -> CloseableMode.CLOSABLE_OPEN
        firstDayPremiumPlanV3Experiment.isClosableAll() -> CloseableMode.CLOSABLE_ALL
        else -> CloseableMode.OLD
    }

    /**
     * Priority runs percent, then absolute, then prices; for example, percent and prices both
     * active gives NEW_PERCENT.
     */
    override fun getDiscountType(): PriceBadgeType = when {
        alternativeDiscountExperiment.isPercentDiscountActive() -> PriceBadgeType.NEW_PERCENT
        alternativeDiscountExperiment.isAbsoluteDiscountActive() -> PriceBadgeType.NEW_ABSOLUTE
        alternativeDiscountExperiment.isPricesDiscountActive() -> PriceBadgeType.NEW_PRICES
        else -> PriceBadgeType.DEFAULT
    }

    override fun isDiscountHidden(): Boolean = false

    override fun isPaywallSimplified(): Boolean = upgradeToPremiumInteractor.isSimplified()

    override fun isNewPaywallEnabled(): Boolean = true

    override fun getNewPlacementsIds(): List<String> = newPlacementsExperiment.getNewPlacementsIds()

    override fun isFirstOfferAvailable(): Boolean = firstOfferInteractor.isFirstOfferAvailable()

    /**
     * Passes the fixed threshold 120 to the session checker; the comparison itself happens there.
     */
    override fun isSessionAtLeast120(): Boolean = sessionDelegate.isSessionAtLeast(120)

    override fun isWebBillingOnly(): Boolean {
        val billingInfo = billingInteractor.getFilteredBillingInformation()
        // Only the filtered billing information is consulted, and its category must be exactly
        // SITE.
        val isWeb = billingInfo.billingType.category == BillingTypeCategory.SITE
        // all is true on an empty list, so SITE billing with no payment options counts as
        // web-only; one option of any non-STORE category makes it false.
        return isWeb && storeRepository.getPaymentOptions()
            .all { it.getBillingCategory() == BillingTypeCategory.STORE }
    }

    override fun isNewPlacementsActive(): Boolean {
        // True if any one of the three sources is on, for example the V3 flag checked while the
        // older experiment is off.
        return newPlacementsExperiment.isNewPlacementsEnabled() || newPlacementsExperimentV3.isVisible() || newPlacementsExperimentV3.isChecked()
    }

    override fun isPremiumTrialAvailable(): Boolean = upgradeToPremiumInteractor.isTrialAvailable()

    override fun isAndroidGo(): Boolean {
        val child = childrenUtils.getChild()
        // Only the exact string "1" counts; any other value returns false.
        return child.getSetting("android_go") == "1"
    }

    override fun isStatisticsMonetizationActive(): Boolean = statisticsMonetizationExperiment.isActive()

    /**
     * Asks the system ActivityManager on each call instead of caching the answer.
     */
    override fun isLowRamDevice(): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

    override fun isStatisticsMonetizationRunning(): Boolean = statisticsMonetizationExperiment.isActive()

    /**
     * For the same child this returns the opposite of isNotAndroid.
     */
    override fun isAndroid2(): Boolean = childrenUtils.getChild().isAndroid()
}
