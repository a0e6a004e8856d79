package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/**
 * The offer page's shown and closed events (the web screen on the offer site), with the referrer,
 * through the app's analytics. The event names are a guess.
 */
class OfferTracker(private val analytics: AnalyticsTracker) {

    fun onOfferShown(ar: String?) = track("offer_screen_shown", ar)

    fun onOfferClosed(ar: String?) = track("offer_screen_closed", ar)

    private fun track(event: String, ar: String?) {
        analytics.track(AnalyticsEvent.Map(event, mapOf("ar" to ar), true, false))
    }
}
