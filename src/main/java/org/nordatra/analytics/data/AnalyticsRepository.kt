package org.nordatra.analytics.data

import java.io.IOException
import org.nordatra.analytics.domain.model.AnalyticsEvent

/** The app's own event analytics: events are stored, then sent to the backend in batches. */
interface AnalyticsRepository {
    /** Stores the event and sends what is stored, in the background. */
    fun add(event: AnalyticsEvent)

    /** Sends the event now, on the calling thread; true when the backend took it. */
    @Throws(IOException::class)
    fun send(event: AnalyticsEvent): Boolean
}
