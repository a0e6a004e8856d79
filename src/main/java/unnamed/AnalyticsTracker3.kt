/*
 * Tracks each analytics event by logging it, adding it to the repository and flushing at once;
 * permission checks go straight to the repository.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent

class AnalyticsTracker3(
    private val repository: AnalyticsRepository
) : AnalyticsTracker {

    override fun track(event: AnalyticsEvent) {
        Logger2.log("track_event: $event")

        repository.add(event)
        // A flush follows every single add.
        repository.flush()
    }

    override fun isAllowed(event: AnalyticsEvent): Boolean {
        return repository.isEventAllowed(
            event = event
        )
    }
}
