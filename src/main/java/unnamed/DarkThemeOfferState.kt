/*
 * Reports whether the dark-theme-disabled experiment applies, true only when both inherited checks
 * hold.
 */
package unnamed

class DarkThemeOfferState(
    experimentOffersProvider: OffersProvider,
) : OfferCheckerBase(experimentOffersProvider) {
    override val protectionType: ExperimentFeature = ExperimentFeature.DARK_THEME_DISABLED

    fun isAvailable() = isExperimentActive() && isExperimentEnabled()
}
