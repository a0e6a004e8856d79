/*
 * Gates an activity on an overlay experiment. release stores a tracked flag in shared preferences,
 * but only while the ChildSettingsGate is enabled. isActive needs both that stored flag and a
 * current check that the experiment is active with variant "new". The inner OverlayExperiment
 * reads offers through its base class.
 */
package unnamed

import android.content.SharedPreferences

class OverlayExperimentTracker(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ChildSettingsGate,
    private val sharedPreferences: SharedPreferences,
    private val buildConfigProvider: BuildConfigProvider,
) : ActivityGuard {

    private val experimentState = OverlayExperiment()
    /**
     * Persisted, so it survives restarts; nothing here sets it back to false.
     */
    private var wasTracked by sharedPreferences.booleanPreference(TRACKED_KEY, false)

    override fun release() {
        if (experimentChecker.isEnabled()) {
            experimentState.refresh()
            wasTracked = true
        }
    }

    override fun isActive() = wasTracked && isExperimentEnabled()

    private fun isExperimentEnabled() =
        experimentState.isEligible() && experimentState.isNewVariant()

    private inner class OverlayExperiment : OfferCheckerBase(offersProvider) {

        // The debug experiment group is chosen once, when the tracker is built.
        private val experiment = if (buildConfigProvider.isDebug) {
            ExperimentGroup.APP_USAGE_OVERLAY_EXPERIMENT_DEBUG
        } else {
            ExperimentGroup.APP_USAGE_OVERLAY_EXPERIMENT
        }

        override val protectionType: ExperimentGroup get() = experiment

        fun isNewVariant() = variant == "new"

        fun isEligible() = isExperimentActive()
    }

    companion object {
        private const val TRACKED_KEY = "overlay_experiment_tracked_key"
    }
}
