package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem

/** The feed's once-a-session events: sent once until the session's flags are reset. */
class RoutesHistoryAnalyticsTest {

    private val events = mutableListOf<String>()

    private val analytics = RoutesHistoryAnalytics(object : AnalyticsTracker {
        override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) {
            events += event.action
        }

        override fun trackSync(event: AnalyticsEvent) = true
    }, "feed", object : StatusSource {
        override fun isEnabled() = true
        override fun getCount() = 0
        override fun reset() = Unit
    })

    @Test
    fun screenShownAndSwitchClickAreSentOnceASession() {
        analytics.onRoutesHistoryScreenShown()
        analytics.onRoutesHistoryScreenShown()
        analytics.onMonetizationBlockEnableClicked()
        analytics.onMonetizationBlockEnableClicked()
        assertEquals(
            listOf("routes_history_screen_shown", "routes_history_monetization_block_enable_clicked"),
            events,
        )

        analytics.resetSessionFlags()
        analytics.onRoutesHistoryScreenShown()
        analytics.onMonetizationBlockEnableClicked()
        assertEquals(4, events.size)
    }
}
