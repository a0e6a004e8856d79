/*
 * Turns splash screen open and close moments into analytics events sent through the injected
 * tracker. Each public method sends a fixed event name and at most one key-value pair, the time on
 * screen as a string, through a shared private helper that chooses between a map event and an
 * empty event. Events for the license-asking screen are sent with addLocalData false, and events
 * for the added-child screen with true.
 */
package org.nordatra.app.server_analytics

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class SplashAnalytics(private val tracker: AnalyticsTracker) {

    fun reportSplashAskLicenseScreenOpened() {
        trackGenericEvent(
            "screen_splash_trusted_by_parents",
            addLocalData = false
        )
    }

    fun reportSplashAskLicenseScreenClosed(timeOnScreen: Long) {
        trackGenericEvent(
            "screen_splash_trusted_by_parents_close",
            "time_on_screen" to timeOnScreen.toString(),
            addLocalData = false
        )
    }

    fun reportSplashAddedChildScreenOpened() {
        trackGenericEvent(
            "screen_splash_child_doesnt_answer_calls",
            addLocalData = true
        )
    }

    fun reportSplashAddedChildScreenClosed(timeOnScreen: Long) {
        trackGenericEvent(
            "screen_splash_child_doesnt_answer_calls_close",
            "time_on_screen" to timeOnScreen.toString(),
            addLocalData = true
        )
    }

    // private

    private fun trackGenericEvent(
        event: String,
        data: Pair<String, String>? = null,
        addLocalData: Boolean = true
    ) {
        val map = HashMap<String, String>()
        // A map event is built only when a pair is given; with no pair, the event carries just its
        // name and the addLocalData flag.
        if (data != null) {
            map[data.first] = data.second
            tracker.track(AnalyticsEvent.Map(event, map, addLocalData))
        } else
            tracker.track(AnalyticsEvent.Empty(event, addLocalData))
    }
}
