/*
 * Turns popup events into analytics events and sends them through the tracker. Each public call
 * builds an event named after the stub type and passes it straight on. AppStatistics maps to the
 * "stat" shown or clicked name, and every other StubType falls to the "task" name, so a new type
 * is reported as a task popup.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent

class PopupAnalyticsReporter(
    private val tracker: AnalyticsTracker2
) {

    fun trackShown(stubType: StubType) {
        tracker.track(buildShownEvent(stubType))
    }

    fun trackClicked(stubType: StubType) {
        tracker.track(buildClickEvent(stubType))
    }

    private fun buildShownEvent(stubType: StubType): AnalyticsEvent {
        return when (stubType) {
            StubType.AppStatistics -> {
                AnalyticsEvent.Empty("popup_stat_shown")
            }
            else -> {
                AnalyticsEvent.Empty("popup_task_shown")
            }
        }
    }

    private fun buildClickEvent(stubType: StubType): AnalyticsEvent {
        return when (stubType) {
            StubType.AppStatistics -> {
                AnalyticsEvent.Empty("popup_stat_clicked")
            }
            else -> {
                AnalyticsEvent.Empty("popup_task_clicked")
            }
        }
    }

}
