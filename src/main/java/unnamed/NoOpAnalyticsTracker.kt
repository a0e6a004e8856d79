package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem

/** Tracks nothing: events are dropped and none is ever sent. */
class NoOpAnalyticsTracker : AnalyticsTracker {
    @Deprecated("Use track(event: AnalyticsEvent) instead")
    override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) = Unit

    override fun trackSync(event: AnalyticsEvent): Boolean = false
}
