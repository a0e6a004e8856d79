/*
 * Reports when a stub popup is shown and when its connect-child button is clicked. Each report is
 * sent through the tracker as an AnalyticsEvent.Empty, with an action name chosen by stub type.
 */
package org.nordatra.app.newarch.domain.stubForWatch

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.stubFunctionsForWatch.StubType

class StubForWatchAnalyticsFacade(
    private val tracker: AnalyticsTracker
) {

    fun trackFunctionStubShown(stubType: StubType) {
        tracker.track(getStubShownEvent(stubType))
    }

    private fun getStubShownEvent(stubType: StubType): AnalyticsEvent {
        // Only AppStatistics yields a stat action. Any other StubType falls to the task action.
        val action = if (stubType == StubType.AppStatistics)
            "popup_stat_shown"
        else
            "popup_task_shown"

        return AnalyticsEvent.Empty(action)
    }

    fun trackGoConnectChildClicked(stubType: StubType) {
        tracker.track(getConnectEvent(stubType))
    }

    private fun getConnectEvent(stubType: StubType): AnalyticsEvent {
        val action = if (stubType == StubType.AppStatistics)
            "popup_stat_clicked"
        else
            "popup_task_clicked"

        return AnalyticsEvent.Empty(action)
    }
}
