/*
 * Decides whether the sound-around feature is available by combining a child-settings gate with
 * two experiment checkers, and persists whether its onboarding was shown.
 */
package unnamed

import android.content.SharedPreferences

class SoundAroundOnboarding(
    private val experimentChecker: ChildSettingsGate,
    sharedPreferences: SharedPreferences,
    private val offersProvider: OffersProvider,
) {

    private val globalChecker = object : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentGroup = ExperimentGroup.SOUND_AROUND_ONBOARDING_GLOBAL
        fun isNewVariant() = variant == "new"
    }

    private val ruChecker = object : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentGroup = ExperimentGroup.SOUND_AROUND_ONBOARDING_RU
        fun isNewVariant() = variant == "new"
    }

    var wasOnBoardingShown by sharedPreferences.booleanPreference(
        key = "was_sound_around_onboarding_shown",
        default = false
    )

    init {
        // Hands the gate a parent-verified condition and a block that refreshes both experiment
        // checkers.
        experimentChecker.forEachMatching(SoundAroundEnabledCondition) {
            globalChecker.refresh()
            ruChecker.refresh()
        }
    }

    /**
     * True only when the gate is enabled and at least one of the global or RU experiments has the
     * variant "new".
     */
    fun isSoundAroundAvailable() =
        experimentChecker.isEnabled() && (globalChecker.isNewVariant() || ruChecker.isNewVariant())

    private object SoundAroundEnabledCondition : (AgeRangeChecker) -> Boolean {
        override fun invoke(ageRangeChecker: AgeRangeChecker) = ageRangeChecker.isParentVerified()
    }
}
