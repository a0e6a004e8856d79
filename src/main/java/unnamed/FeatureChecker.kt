package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingTypeCategory

/**
 * What the paywall screens' view models ask about the parent's plan, functions and the paywall shown (their
 * `functionChecker`). Written from the view models' calls (not in the first commit): only the members they call.
 */
interface FeatureChecker {
    /** Whether the parent may use the premium functions now. */
    fun canUsePremium(): Boolean

    /** Whether the parent's paid functions are open now (the close reports it). */
    fun check(): Boolean

    /** The authors whose reviews the paywall before full registration shows; empty for all of them. */
    fun feedbackAuthors(): List<String>

    /** The authors (keys) whose reviews the paywall with reviews shows, in order; none: all its bundled reviews. */
    fun getFeedbackAuthors(): List<String>

    /** The price badge that the first-offer paywall's header shows. */
    fun getPriceBadgeType(): PriceBadgeType

    /** Whether the parent's plan is the forever licence. */
    fun hasForeverLicense(): Boolean

    /** Whether the parent has a plan already (the statistics toggle's plus look). */
    fun hasSubscription(): Boolean

    /** Whether the forever licence paywall lists the alternative set of functions. */
    fun isAlternativeFunctionsEnabled(): Boolean

    /** Whether the child's phone runs Android Go (the upgrade's anti-removal function says more there). */
    fun isAndroidGo(): Boolean

    /** Whether the upgrade paywalls list the anti-removal, app statistics, app blocking and chat functions. */
    fun isAntiRemovalEnabled(): Boolean

    fun isAppStatEnabled(): Boolean

    fun isBlockAppsEnabled(): Boolean

    fun isChatEnabled(): Boolean

    /** Whether the hard paywall may be closed (its close offer); the paywall stores it when it goes. */
    fun isCloseEnabled(): Boolean

    /** Whether the upgrade paywall sells the month and the year at full price (the dream paywall's look). */
    fun isDreamPaywallEnabled(): Boolean

    /** Whether the paywall before full registration draws its status bar light. */
    fun isEnabled(): Boolean

    /** Whether the upgrade paywall sells the month and the year at full price to a parent with the forever licence. */
    fun isForeverLicenseEnabled(): Boolean

    /** Whether the first-offer paywall lists the games' control among its functions. */
    fun isGamesEnabled(): Boolean

    /** Whether the parent's plan is the geo tariff (its shorter list of functions). */
    fun isGeoTariffEnabled(): Boolean

    /** Whether the minutes paywalls sell the medium package besides the small and the large. */
    fun isMediumPackageEnabled(): Boolean

    /** Whether the first-offer paywall shows the new placements' texts. */
    fun isNewPlacementsEnabled(): Boolean

    /** Whether the first-offer paywall lists the phone's control among its functions. */
    fun isPhoneEnabled(): Boolean

    /** Whether an upgrade to the premium plan may be offered (after a purchase of the care plan). */
    fun isUpgradeAvailable(): Boolean

    /** Whether the parent pays on the site (the upgrade moves the site's plan to the store). */
    fun isUpgradeFromSite(): Boolean

    /** Whether the upgrade paywalls take their redesigned (dark) look. */
    fun isUpgradeRedesignEnabled(): Boolean

    /** Whether the upgrade paywalls list the calls' whitelist. */
    fun isWhitelistEnabled(): Boolean

    /** The screen's configuration as the paywalls' handler takes it: whether its status bar is light. */
    fun paywallConfiguration(): Boolean

    /** Whether the plan choice sells the care year as its special offer (the plain year product, the offer's label). */
    fun isOfferEnabled(): Boolean

    /** Whether the plan table lists the upgrade's functions (adult sites, purchase ban) in place of the default ones. */
    fun isUpgradeFunctionsEnabled(): Boolean

    /**
     * Whether the premium functions are open to the parent (a guess from the name). The second day's premium paywall
     * ORs it with [paywallConfiguration] for its status bar's look; while that answers true, it decides nothing.
     */
    fun isAvailable(): Boolean

    /** Whether the parent has collected the functions' rewards (the second day's premium paywall's close reports it). */
    fun collectedRewards(): Boolean

    /** Whether the engaging success's functions end in the upgrade after the success (for a plan below premium). */
    fun isHardClose(): Boolean
}

/** [FeatureChecker] over the parent's billing state. */
class FeatureCheckerImpl(private val billingInteractor: BillingInteractor) : FeatureChecker {
    override fun canUsePremium(): Boolean = billingInteractor.getFilteredBillingInformation().isPremium()

    // A guess from the name: the function check is the licence's paid time.
    override fun check(): Boolean = billingInteractor.getBillingInformation().isAppActive

    // A guess: no experiment of the first commit names the reviews' authors: all of them.
    override fun feedbackAuthors(): List<String> = emptyList()

    // The reviews paywall's name for the same answer.
    override fun getFeedbackAuthors(): List<String> = feedbackAuthors()

    // A guess: no experiment of the first commit names the price badge: the default header.
    override fun getPriceBadgeType(): PriceBadgeType = PriceBadgeType.DEFAULT

    override fun hasForeverLicense(): Boolean = billingInteractor.getBillingInformation().isForever

    // A guess from the name: the parent has bought the app's plan.
    override fun hasSubscription(): Boolean = billingInteractor.getBillingInformation().isAppBought

    // A guess: no experiment or setting of the first commit names the alternative set: the default one.
    override fun isAlternativeFunctionsEnabled(): Boolean = false

    // A guess: this checker holds no child's settings (where the first commit's PaywallFlagsImpl reads "android_go").
    override fun isAndroidGo(): Boolean = false

    // Guesses: no experiment of the first commit turns these functions off on the upgrade paywalls.
    override fun isAntiRemovalEnabled(): Boolean = true

    override fun isAppStatEnabled(): Boolean = true

    override fun isBlockAppsEnabled(): Boolean = true

    override fun isChatEnabled(): Boolean = true

    // A guess: no experiment of the first commit names the hard paywall's close; a parent who bought the app may close it.
    override fun isCloseEnabled(): Boolean = billingInteractor.getBillingInformation().isAppBought

    // A guess: no experiment of the first commit names the dream paywall.
    override fun isDreamPaywallEnabled(): Boolean = false

    // A guess: the paywall draws on a light background, as paywallConfiguration answers.
    override fun isEnabled(): Boolean = paywallConfiguration()

    // A guess from the name: the full-price plans are for a parent with the forever licence.
    override fun isForeverLicenseEnabled(): Boolean = hasForeverLicense()

    // A guess: the plan controls a child's games.
    override fun isGamesEnabled(): Boolean = true

    // A guess: no product of the first commit's catalogue is the geo tariff.
    override fun isGeoTariffEnabled(): Boolean = false

    // A guess: no experiment of the first commit names the medium package; the catalogue sells it.
    override fun isMediumPackageEnabled(): Boolean = true

    // A guess: the first-offer paywall's own texts, not the new placements'.
    override fun isNewPlacementsEnabled(): Boolean = false

    // A guess: the plan controls a child's phone.
    override fun isPhoneEnabled(): Boolean = true

    // As the upgrade interactor answers: a family with a bought plan below premium.
    override fun isUpgradeAvailable(): Boolean = billingInteractor.getFilteredBillingInformation().let { it.isAppBought && !it.isPremium() }

    // A guess from the name: the parent pays through the site.
    override fun isUpgradeFromSite(): Boolean =
        billingInteractor.getBillingInformation().billingType.category == BillingTypeCategory.SITE

    // A guess: no experiment of the first commit names the redesign.
    override fun isUpgradeRedesignEnabled(): Boolean = false

    // A guess: no experiment of the first commit turns the whitelist off on the upgrade paywalls.
    override fun isWhitelistEnabled(): Boolean = true

    // A guess: the paywall screens draw on a light background (the downgrade paywall passes the same).
    override fun paywallConfiguration(): Boolean = true

    // A guess: no experiment of the first commit names the plan choice's offer: the regular year.
    override fun isOfferEnabled(): Boolean = false

    // A guess: no experiment of the first commit names the upgrade's table: the default one.
    override fun isUpgradeFunctionsEnabled(): Boolean = false

    // A guess from the name: the premium functions are open to the parent.
    override fun isAvailable(): Boolean = canUsePremium()

    // A guess: no file of the first commit hands out rewards.
    override fun collectedRewards(): Boolean = false

    // A guess: as the engaging success's close offers the upgrade (a bought plan below premium).
    override fun isHardClose(): Boolean = isUpgradeAvailable()
}
