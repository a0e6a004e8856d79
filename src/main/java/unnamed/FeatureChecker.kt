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

    /** The authors (keys) whose reviews the paywall with reviews shows, in order; none: all its bundled reviews. */
    fun getFeedbackAuthors(): List<String>

    /** Whether the parent has a plan already (the statistics toggle's plus look). */
    fun hasSubscription(): Boolean

    /** Whether the forever licence paywall lists the alternative set of functions. */
    fun isAlternativeFunctionsEnabled(): Boolean

    /** Whether the hard paywall may be closed (its close offer); the paywall stores it when it goes. */
    fun isCloseEnabled(): Boolean

    /** Whether the minutes paywalls sell the medium package besides the small and the large. */
    fun isMediumPackageEnabled(): Boolean

    /** Whether an upgrade to the premium plan may be offered (after a purchase of the care plan). */
    fun isUpgradeAvailable(): Boolean

    /** The screen's configuration as the paywalls' handler takes it: whether its status bar is light. */
    fun paywallConfiguration(): Boolean
}

/** [FeatureChecker] over the parent's billing state. */
class FeatureCheckerImpl(private val billingInteractor: BillingInteractor) : FeatureChecker {
    override fun canUsePremium(): Boolean = billingInteractor.getFilteredBillingInformation().isPremium()

    // A guess from the name: the function check is the licence's paid time.
    override fun check(): Boolean = billingInteractor.getBillingInformation().isAppActive

    // A guess: no experiment or setting of the first commit names the reviews' authors: all the bundled ones.
    override fun getFeedbackAuthors(): List<String> = emptyList()

    // A guess from the name: the parent has bought the app's plan.
    override fun hasSubscription(): Boolean = billingInteractor.getBillingInformation().isAppBought

    // A guess: no experiment or setting of the first commit names the alternative set: the default one.
    override fun isAlternativeFunctionsEnabled(): Boolean = false

    // A guess: no experiment of the first commit names the hard paywall's close; a parent who bought the app may close it.
    override fun isCloseEnabled(): Boolean = billingInteractor.getBillingInformation().isAppBought

    // A guess: no experiment of the first commit names the medium package; the catalogue sells it.
    override fun isMediumPackageEnabled(): Boolean = true

    // As the upgrade interactor answers: a family with a bought plan below premium.
    override fun isUpgradeAvailable(): Boolean = billingInteractor.getFilteredBillingInformation().let { it.isAppBought && !it.isPremium() }

    // A guess: the paywall screens draw on a light background (the downgrade paywall passes the same).
    override fun paywallConfiguration(): Boolean = true
}
