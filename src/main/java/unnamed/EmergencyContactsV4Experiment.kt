package unnamed

import org.nordatra.experiment_utils.AppPreferencesProvider

/**
 * The emergency contacts' fourth version (EMERGENCY_CONTACTS_V4, the ru or the global one by market): "new" opens
 * their V4 onboarding and makes the first session's offer of them the primary button.
 */
class EmergencyContactsV4Experiment(
    private val appPreferencesProvider: AppPreferencesProvider,
    offersProvider: OffersProvider,
) : OfferCheckerBase(offersProvider) {

    override val protectionType: ExperimentGroup
        get() = if (appPreferencesProvider.isRuMarket) ExperimentGroup.EMERGENCY_CONTACTS_V4_RU
        else ExperimentGroup.EMERGENCY_CONTACTS_V4_GLOBAL

    // Which group means what is a guess.
    val isEnabled: Boolean get() = variant == "new"
}
