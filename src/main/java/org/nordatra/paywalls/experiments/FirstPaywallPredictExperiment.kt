/*
 * Sends analytics for a Firebase remote-config experiment without putting users into a test group,
 * since determineGroup always yields BaseGroupNoExperiment. On construction it may fire a one-time
 * Firebase event, guarded by a flag in shared preferences. It then waits for the first child list
 * that holds an Android or iOS device and calls the base class's trackGroupExperiment. Callers
 * invoke configuredRemoteConfig separately to report the current values of two remote-config keys
 * as one map event.
 */
package org.nordatra.paywalls.experiments

import org.nordatra.CommonRemoteConfig
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiment_utils.BaseExperiment
import org.nordatra.experiment_utils.BaseExperimentDependency
import org.nordatra.experiment_utils.BaseExperimentGroup
import org.nordatra.experiment_utils.BaseGroupNoExperiment
import org.nordatra.experiment_utils.BaseTargetGroup

class FirstPaywallPredictExperiment(
    private val dependency: BaseExperimentDependency,
    private val commonRemoteConfig: CommonRemoteConfig,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val childProvider: ChildProvider
) : BaseExperiment(
    dependency.uid,
    dependency.sharedPreferences,
    dependency.analyticsTracker,
    dependency.preferences,
    "growth_gmd_30051_firebase_no_first_screen_experiment_v2"
) {

    init {
        // possibleTrackFirebase checks the flag written just below, so the Firebase event is sent
        // at most once per preferences store.
        if (possibleTrackFirebase()) {
            dependency.analyticsTracker.track(
                AnalyticsEvent.Empty(FIREBASE_EXPERIMENT_EVENT),
                listOf(AnalyticsSystem.FIREBASE)
            )
            // apply() writes asynchronously, but the in-memory preference value is updated at
            // once, so a second construction reads true.
            dependency.sharedPreferences.edit()
                .putBoolean(FIREBASE_TRACKED_EVENT, true)
                .apply()
        }

        // There is no observeOn here, so trackGroupExperiment runs on whichever thread the
        // provider emits on, and errors are ignored.
        childProvider.observeChanged()
            .filter { list -> list.any { it.isAndroid() || it.isIOS() } }
            .firstOrError()
            .subscribe({
                trackGroupExperiment()
            }, { })
    }

    override fun determineGroup(): BaseExperimentGroup {
        return BaseGroupNoExperiment
    }

    fun configuredRemoteConfig() {
        trackValueRemoteConfig(
            commonRemoteConfig.getBoolean(REMOTE_CONFIG_KEY_PREDICT_AUDIENCE),
            commonRemoteConfig.getString(REMOTE_CONFIG_KEY_PERSONALIZATION)
        )
    }

    /**
     * All three conditions must hold, and isAllowed is checked first, so the other two are read
     * only when it returns true.
     */
    private fun possibleTrackFirebase(): Boolean {
        return isAllowed()
                && determineGroup() == BaseTargetGroup
                && dependency.sharedPreferences.getBoolean(FIREBASE_TRACKED_EVENT, false) == false
    }

    private fun trackValueRemoteConfig(
        predictValuePaywall: Boolean,
        valuePersonalize: String?
    ) {
        val fields = mapOf(
            "firebase_predictive_audiences_payed" to predictValuePaywall.toString(),
            "remote_config_personalization_value" to valuePersonalize.toString()
        )
        dependency.analyticsTracker.trackMap(
            "firebase_remote_config_status", fields, true, true
        )
    }

    companion object {
        private const val FIREBASE_TRACKED_EVENT = "firebase_tracked_event"
        private const val SAVED_DETERMINATE_KEY = "determinate_first_day_paywall_predict"
        private const val REMOTE_CONFIG_KEY_PREDICT_AUDIENCE = "growth_team_audience_payed"
        private const val REMOTE_CONFIG_KEY_PERSONALIZATION = "growth_personalization"
        private const val FIREBASE_EXPERIMENT_EVENT = "growth_no_first_screen_experiment_new"
    }

    /**
     * Overrides the base allowance with a constant false, and possibleTrackFirebase reads this
     * value.
     */
    override fun isAllowed(): Boolean {
        return false
    }
}
