/*
 * Defines how analytics events are sent. The helper methods wrap an action name and optional data
 * into an event and pass it to the one-argument track, which sends it to the default system.
 */
package org.nordatra.analytics.domain

import java.io.IOException
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem

interface AnalyticsTracker {
    /**
     * The body passes a one-element list holding FMK_ANALYTICS to the two-argument overload, so
     * implementers only have to supply that overload.
     */
    fun track(event: AnalyticsEvent) = track(event, listOf(AnalyticsSystem.FMK_ANALYTICS))


    @Deprecated("Use track(event: AnalyticsEvent) instead")
    fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>)


    @Throws(IOException::class)
    fun trackSync(event: AnalyticsEvent): Boolean

    fun trackEmpty(action: String, addLocaleData: Boolean = false, unique: Boolean = false) {
        track(AnalyticsEvent.Empty(action, addLocaleData, unique))
    }

    fun trackString(action: String, additionalData: String, addLocaleData: Boolean = false, unique: Boolean = false) {
        track(AnalyticsEvent.String(action, additionalData, addLocaleData, unique))
    }

    fun trackMap(
        action: String,
        additionalData: Map<String, Any?>,
        addLocaleData: Boolean = false,
        unique: Boolean = false
    ) {
        track(AnalyticsEvent.Map(action, additionalData, addLocaleData, unique))
    }
}
