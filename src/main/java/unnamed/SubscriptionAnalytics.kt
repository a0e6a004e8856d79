/*
 * Sends analytics map events, each tagged with whether the app has been bought, for named events
 * and for the geo widget popup.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class SubscriptionAnalytics(
    private val analyticsTracker: AnalyticsTracker,
    private val billingInteractor: BillingInteractor,
) {

    /**
     * Billing is read again on every event, so the flag shows the state at tracking time:
     * is_subscriber is "1" when bought, else "0".
     */
    private fun getSubscriptionParams() = "is_subscriber" to if (billingInteractor.getFilteredBillingInformation().isAppBought()) {
        "1"
    } else {
        "0"
    }

    fun trackEvent(eventName: String, clickAction: String?) {
        // The action key is added only when clickAction is non-null; otherwise the event carries
        // just the subscriber flag.
        val event = if (clickAction != null) {
            AnalyticsEvent.Map(
                action = eventName,
                additionalData = mapOf(
                    getSubscriptionParams(),
                    "action" to clickAction
                )
            )
        } else {
            AnalyticsEvent.Map(
                action = eventName,
                additionalData = mapOf(
                    getSubscriptionParams(),
                )
            )
        }
        analyticsTracker.track(event)
    }

    /**
     * The referrer is sent under the key "ar" alongside the subscriber flag.
     */
    fun trackGeoWidgetShown(referrer: String) {
        analyticsTracker.track(event = AnalyticsEvent.Map(
            action = "popup_geo_widget_shown",
            additionalData = mapOf(
                getSubscriptionParams(),
                "ar" to referrer
            )
        ))
    }
}
