/*
 * Decides whether a plan toggle is shown on the tariff screen, using two experiment parts. It also
 * tells whether emergency dispatch is allowed for the stored code, and reports analytics for the
 * toggle and the plan info view. The toggle shows if either part puts the user in group "new".
 * Each part is its own Experiment subclass with its own id, and both share the same target group.
 * Every tracking call sends the referer, the screen type, the current child's device type and the
 * price group, plus keys for that event. A missing current child is sent as a null device type
 * rather than dereferenced.
 */
package org.nordatra.paywalls.experiments

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class SwitcherInTariffExperiment(
    offersProvider: ExperimentOffersProvider,
    private val childProvider: ChildProvider,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val analytics: AnalyticsTracker,
) {
    /**
     * Both parts share the one offers provider, and each gets its group under its own id.
     */
    private val experimentPart1 = ExperimentPart1(offersProvider)
    private val experimentPart2 = ExperimentPart2(offersProvider)
    /**
     * The only codes for which isEmergencyDispatchAllowed returns true.
     */
    private val usMcc = listOf(310, 311, 312, 316)

    fun shouldShowSwitcherInTariff(): Boolean {
        // Either part is enough: a user in "new" for part 1 but in another group for part 2 still
        // sees the switcher. Part 2 is only asked when part 1 returns false.
        return experimentPart1.shouldShow() || experimentPart2.shouldShow()
    }
    fun isEmergencyDispatchAllowed(): Boolean {
        // Exact match against the list: a getMcc() value of 310 allows, while any code outside the
        // four does not.
        return usMcc.contains(appPreferencesProvider.getMcc())
    }

    fun trackBuyScreenInfoClicked(referer: String, typeDay: String, plan: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_info_clicked",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current?.deviceType,
                    "plan" to plan,
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    /**
     * Sent when the info view opens. activeTariff goes under the same "plan" key that
     * trackBuyScreenInfoClicked fills from its plan argument.
     */
    fun trackBuyScreenInfoOpen(referer: String, typeDay: String, activeTariff: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_info_open",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current?.deviceType,
                    "plan" to activeTariff,
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    /**
     * The close and slide events add infoSection under "card". The two differ only in the event
     * name.
     */
    fun trackBuyScreenInfoClose(referer: String, typeDay: String, infoSection: String, activeTariff: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_info_close",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current?.deviceType,
                    "card" to infoSection,
                    "plan" to activeTariff,
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    fun trackBuyScreenInfoSlide(referer: String, typeDay: String, infoSection: String, activeTariff: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_info_slide",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current?.deviceType,
                    "card" to infoSection,
                    "plan" to activeTariff,
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    fun trackBuyScreenTogglePlan(referer: String, typeDay: String, isChecked: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_toggle_plan",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current?.deviceType,
                    "state" to  if (isChecked) "on" else "off",
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    /**
     * Private, so only this class reads the part's group. Part 2 differs only in the id returned
     * by getExperimentId.
     */
    private class ExperimentPart1(offersProvider: ExperimentOffersProvider) : Experiment(offersProvider) {

        fun shouldShow(): Boolean {
            return getGroup() == TARGET_GROUP_ID
        }

        override fun getExperimentId(): String = EXPERIMENT_ID
    }

    private class ExperimentPart2(offersProvider: ExperimentOffersProvider) : Experiment(offersProvider) {

        fun shouldShow(): Boolean {
            return getGroup() == TARGET_GROUP_ID
        }

        override fun getExperimentId(): String = EXPERIMENT_ID_2
    }

    companion object {
        private const val TARGET_GROUP_ID = "new"
        private const val EXPERIMENT_ID = "android_experiment_GMD_31448_toggle_for_premium_plan_part_1"
        private const val EXPERIMENT_ID_2 = "android_experiment_GMD_31448_toggle_for_premium_plan_part_2"
    }
}
