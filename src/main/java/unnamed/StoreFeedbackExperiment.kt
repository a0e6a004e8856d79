package unnamed

import org.nordatra.experiment_utils.AppPreferencesProvider

/**
 * The store-feedback experiment (the ru or the global one, by market): group "new_a" asks with the
 * like sheet, "new_b" sends to the store review, "old" asks nothing.
 */
class StoreFeedbackExperiment(
    private val appPreferencesProvider: AppPreferencesProvider,
    offersProvider: OffersProvider,
) : OfferCheckerBase(offersProvider), SessionController {

    override val protectionType: ExperimentGroup
        get() = if (appPreferencesProvider.isRuMarket) ExperimentGroup.STORE_FEEDBACK_EXPERIMENT_RU
        else ExperimentGroup.STORE_FEEDBACK_EXPERIMENT_GLOBAL

    override fun isVisible(): Boolean = variant == "new_a"

    override fun isAvailable(): Boolean = variant == "new_b"
}
