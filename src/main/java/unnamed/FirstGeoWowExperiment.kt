package unnamed

import org.nordatra.experiment_utils.AppPreferencesProvider

/**
 * The first location's wow effect (FIRST_GEO_WOW_EFFECT, the ru or the global one by market): "new" shows the
 * first session's wow zoom instead of the plain one.
 */
class FirstGeoWowExperiment(
    private val appPreferencesProvider: AppPreferencesProvider,
    offersProvider: OffersProvider,
) : OfferCheckerBase(offersProvider) {

    override val protectionType: ExperimentGroup
        get() = if (appPreferencesProvider.isRuMarket) ExperimentGroup.FIRST_GEO_WOW_EFFECT_RU
        else ExperimentGroup.FIRST_GEO_WOW_EFFECT_GLOBAL

    // Which group means what is a guess.
    val isEnabled: Boolean get() = variant == "new"
}
