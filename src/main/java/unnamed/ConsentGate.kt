/*
 * Decides whether to show the new ad-data consent: the user qualifies only when the MCC from the
 * app preferences is in a fixed list and the base class reports the variant "new". The shown flag
 * lives only in this instance and is not persisted.
 */
package unnamed

import org.nordatra.experiment_utils.AppPreferencesProvider

class ConsentGate(
    private val appPreferencesProvider: AppPreferencesProvider,
    offersProvider: OffersProvider
) : OfferCheckerBase(offersProvider) {

    private var consentShown: Boolean = false
    private val experimentIds =
        arrayOf(240, 226, 244, 216, 293, 206, 242, 272, 268, 247, 208, 278, 260, 222, 202) +
                arrayOf(214, 248, 231, 280, 232, 274, 262, 238, 284, 219, 270, 204, 246, 295, 230, 234)
    private val offerType: ExperimentFeature = ExperimentFeature.AD_DATA_CONSENT

    private fun isInExperiment(): Boolean {
        return experimentIds.contains(appPreferencesProvider.getMcc())
    }

    override val protectionType: ExperimentFeature
        get() = offerType

    fun shouldShowNewConsent(): Boolean {
        // An MCC outside the list returns false whatever the variant is.
        return isInExperiment() && getVariant() == "new"
    }

    fun isConsentShown(): Boolean {
        return consentShown
    }

    fun markConsentShown() {
        consentShown = true
    }

}
