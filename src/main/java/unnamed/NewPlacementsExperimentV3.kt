package unnamed

import org.nordatra.experiment_utils.AppPreferencesProvider

/**
 * The paywall's new placements, third version (NEW_PLACEMENTS_V3, the ru or the global one by
 * market): "new_full" enables them, "new_comparison" shows the comparison; isChecked is the
 * screen's own mark for its run (the parent screen clears it on each stop).
 */
class NewPlacementsExperimentV3(
    private val appPreferencesProvider: AppPreferencesProvider,
    offersProvider: OffersProvider,
) : OfferCheckerBase(offersProvider), FlagState {

    override val protectionType: ExperimentGroup
        get() = if (appPreferencesProvider.isRuMarket) ExperimentGroup.NEW_PLACEMENTS_V3_RU
        else ExperimentGroup.NEW_PLACEMENTS_V3_GLOBAL

    override var isChecked: Boolean = false

    // The groups' meanings are a guess by name.
    override val isEnabled: Boolean get() = variant == "new_full"

    override val isVisible: Boolean get() = variant == "new_comparison"
}
