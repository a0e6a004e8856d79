package org.nordatra.analytics.domain

import org.nordatra.analytics.data.AnalyticsRepository
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem

/** Sends events meant for the app's own analytics (FMK_ANALYTICS) through [repository]; other systems are not its. */
class AnalyticsTrackerImpl(
    private val repository: AnalyticsRepository,
) : AnalyticsTracker {

    @Deprecated("Use track(event: AnalyticsEvent) instead")
    override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) {
        if (AnalyticsSystem.FMK_ANALYTICS in analyticsSystems) repository.add(event)
    }

    override fun trackSync(event: AnalyticsEvent): Boolean = repository.send(event)
}
