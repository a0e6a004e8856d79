/*
 * Sends fixed-name analytics events for marketing licence deep links and shop URLs through one
 * AnalyticsTracker. The error and activation events carry no data. The other two attach the media
 * source as pid and the campaign.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class MarketingDeepLinkAnalytics (
    private val tracker: AnalyticsTracker
) {

    fun sendLicenceLinkError() {
        tracker.track(
            AnalyticsEvent.Empty(
                action = "marketing_watch_licence_deep_link_error"
            )
        )
    }

    fun sendLicenceLinkDeferred(
        mediaSource: String,
        campaign: String,
        isDeferred: Boolean
    ) {
        // app is store when isDeferred is true and installed otherwise; for example,
        // isDeferred=false with pid "x" sends app=installed, pid=x.
        tracker.track(
            AnalyticsEvent.Map(
                action = "marketing_watch_licence_deep_link",
                additionalData = mapOf(
                    "app" to if (isDeferred) "store" else "installed",
                    "pid" to mediaSource,
                    "campaign" to campaign
                )
            )
        )
    }

    fun sendLicenceLinkActivation() {
        tracker.track(
            AnalyticsEvent.Empty(
                action = "marketing_watch_licence_deep_link_activation"
            )
        )
    }

    fun sendShopContainUrl(
        url: String,
        mediaSource: String,
        campaign: String
    ) {
        // The url goes out unchanged next to pid and campaign under the shop_contain_url action.
        tracker.track(
            AnalyticsEvent.Map(
                action = "shop_contain_url",
                additionalData = mapOf(
                    "url" to url,
                    "pid" to mediaSource,
                    "campaign" to campaign
                )
            )
        )
    }
}
