package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** The places' analytics events. */
class PlacesAnalytics(private val analyticsTracker: AnalyticsTracker) {

    /** A place's notifications were switched, with whether the app is bought, from the screen [from]. */
    fun trackNotificationsTurnedOn(isOn: Boolean, isBought: Boolean, from: String) {
        analyticsTracker.logEventWithParams(
            "zones_notify_switched",
            mapOf("state" to isOn, "bought" to isBought, "from" to from),
        )
    }
}
