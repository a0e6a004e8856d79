package unnamed

import android.content.SharedPreferences

class OverlayExperimentTracker(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ExperimentChecker,
    private val sharedPreferences: SharedPreferences,
    private val buildConfigProvider: BuildConfigProvider,
) : ActivityGuard {

    private val experimentState = OverlayExperiment()
    /**
     * Stored in shared preferences, so once set it survives restarts; nothing here sets it back to
     * false.
     */
    private var wasTracked by sharedPreferences.booleanPreference(TRACKED_KEY, false)

    override fun release() {
        if (experimentChecker.shouldTrack()) {
            experimentState.refresh()
            wasTracked = true
        }
    }

    /**
     * Needs release() to have recorded tracking at least once, plus an eligible experiment on the
     * "new" variant.
     */
    override fun isActive() = wasTracked && isExperimentEnabled()

    private fun isExperimentEnabled() =
        experimentState.isEligible() && experimentState.isNewVariant()

    private inner class OverlayExperiment : ExperimentFlag(offersProvider) {

        // Debug builds read a separate feature flag from release builds.
        private val variant = if (buildConfigProvider.isDebug) {
            ExperimentFeature.APP_USAGE_OVERLAY_EXPERIMENT_DEBUG
        } else {
            ExperimentFeature.APP_USAGE_OVERLAY_EXPERIMENT
        }

        override fun getProtectionType() = variant

        fun isNewVariant() = activeVariant() == "new"

        fun isEligible() = isExperimentActive()
    }

    companion object {
        private const val TRACKED_KEY = "overlay_experiment_tracked_key"
    }
}
