package unnamed

import org.nordatra.experiment_utils.AppPreferencesProvider

/**
 * The paywall's new placements, second version (NEW_PLACEMENTS, the ru or the global one by market): "new_comparison"
 * shows the first session's comparison slider, "new_benefits" its benefits; either new group offers the paywall with
 * the first session's achievement.
 */
class NewPlacementsExperiment(
    private val appPreferencesProvider: AppPreferencesProvider,
    offersProvider: OffersProvider,
) : OfferCheckerBase(offersProvider) {

    override val protectionType: ExperimentGroup
        get() = if (appPreferencesProvider.isRuMarket) ExperimentGroup.NEW_PLACEMENTS_RU
        else ExperimentGroup.NEW_PLACEMENTS_GLOBAL

    // Which group means what is a guess.
    val isEnabled: Boolean get() = variant == "new_comparison"

    val isPaywallEnabled: Boolean get() = variant != "old"

    fun isNewBenefitsEnabled(): Boolean = variant == "new_benefits"
}
