package org.nordatra.call_screening.parent.whitelist

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * The whitelist of calls (call screening on the child's phone): the menu's switch, its row in the
 * tariff cards and the bought whitelist show only in the experiment's "new" group, and only for an
 * Android child, whose phone screens the calls.
 */
class WhitelistExperiment(
    offersProvider: ExperimentOffersProvider,
    private val childProvider: ChildProvider,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val analytics: AnalyticsTracker,
) : Experiment(offersProvider) {

    override fun getExperimentId(): String = EXPERIMENT_ID

    /**
     * The group is read (and so tracked) only for an Android child: other children are not users
     * the experiment is meant for.
     */
    fun shouldShowWhitelist(): Boolean {
        if (childProvider.current?.isAndroid() != true) return false
        return group == TARGET_GROUP
    }

    /** The whitelist's explanation opened, [from] the place that opened it ("switch": the menu's switch). */
    fun trackOpenWhitelist(from: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "whitelist_open",
                mapOf(
                    "from" to from,
                    "selected_child_device" to childProvider.current?.deviceType,
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    /** The bought whitelist turned on or off from the menu's switch, sent as "on" or "off". */
    fun trackToggleSwitch(isChecked: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                "whitelist_switch",
                mapOf(
                    "state" to if (isChecked) "on" else "off",
                    "selected_child_device" to childProvider.current?.deviceType,
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    private companion object {
        const val TARGET_GROUP = "new"
        const val EXPERIMENT_ID = "android_experiment_whitelist"
    }
}
