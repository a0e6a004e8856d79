package unnamed

import org.nordatra.billing.domain.BillingInteractor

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

    /** The price badge that the first-offer paywall's header shows. */
    fun getPriceBadgeType(): PriceBadgeType

    /** Whether the parent has a plan already (the statistics toggle's plus look). */
    fun hasSubscription(): Boolean

    /** Whether the forever licence paywall lists the alternative set of functions. */
    fun isAlternativeFunctionsEnabled(): Boolean

    /** Whether the hard paywall may be closed (its close offer); the paywall stores it when it goes. */
    fun isCloseEnabled(): Boolean

    /** Whether the paywall before full registration draws its status bar light. */
    fun isEnabled(): Boolean

    /** Whether the first-offer paywall lists the games' control among its functions. */
    fun isGamesEnabled(): Boolean

    /** Whether the first-offer paywall lists the geo tariff's functions. */
    fun isGeoTariffEnabled(): Boolean

    /** Whether the minutes paywalls sell the medium package besides the small and the large. */
    fun isMediumPackageEnabled(): Boolean

    /** Whether the first-offer paywall shows the new placements' texts. */
    fun isNewPlacementsEnabled(): Boolean

    /** Whether the first-offer paywall lists the phone's control among its functions. */
    fun isPhoneEnabled(): Boolean

    /** The screen's configuration as the paywalls' handler takes it: whether its status bar is light. */
    fun paywallConfiguration(): Boolean
}

/** [FeatureChecker] over the parent's billing state. */
class FeatureCheckerImpl(private val billingInteractor: BillingInteractor) : FeatureChecker {
    override fun canUsePremium(): Boolean = billingInteractor.getFilteredBillingInformation().isPremium()

    // A guess from the name: the function check is the licence's paid time.
    override fun check(): Boolean = billingInteractor.getBillingInformation().isAppActive

    // A guess: no experiment of the first commit names the reviews' authors: all of them.
    override fun feedbackAuthors(): List<String> = emptyList()

    // A guess: no experiment of the first commit names the price badge: the default header.
    override fun getPriceBadgeType(): PriceBadgeType = PriceBadgeType.DEFAULT

    // A guess from the name: the parent has bought the app's plan.
    override fun hasSubscription(): Boolean = billingInteractor.getBillingInformation().isAppBought

    // A guess: no experiment or setting of the first commit names the alternative set: the default one.
    override fun isAlternativeFunctionsEnabled(): Boolean = false

    // A guess: no experiment of the first commit names the hard paywall's close; a parent who bought the app may close it.
    override fun isCloseEnabled(): Boolean = billingInteractor.getBillingInformation().isAppBought

    // A guess: the paywall draws on a light background, as paywallConfiguration answers.
    override fun isEnabled(): Boolean = paywallConfiguration()

    // A guess: the plan controls a child's games.
    override fun isGamesEnabled(): Boolean = true

    // A guess: no built billing state names a geo-only tariff.
    override fun isGeoTariffEnabled(): Boolean = false

    // A guess: no experiment of the first commit names the medium package; the catalogue sells it.
    override fun isMediumPackageEnabled(): Boolean = true

    // A guess: the first-offer paywall's own texts, not the new placements'.
    override fun isNewPlacementsEnabled(): Boolean = false

    // A guess: the plan controls a child's phone.
    override fun isPhoneEnabled(): Boolean = true

    // A guess: the paywall screens draw on a light background (the downgrade paywall passes the same).
    override fun paywallConfiguration(): Boolean = true
}
