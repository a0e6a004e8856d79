/*
 * Sends promo-code deep-link analytics events through AnalyticsTracker. Error and activation
 * events carry full detail only when all their inputs are present; otherwise they fall back to an
 * empty event with the same name. The detail map reads install source, code, network, campaign and
 * trial from the code and deep link.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class PromoLinkAnalytics(private val tracker: AnalyticsTracker) {
    companion object

    fun logError(throwable: Throwable? = null, promoCode: PromoCode? = null, deeplink: WebDeeplink? = null) {
        // A detailed error event needs the code, the deep link and the throwable; if any is null,
        // only the bare event name is sent.
        if (promoCode != null && deeplink != null && throwable != null) {
            // The trial value is whatever follows the first "trl_" in the link; for example,
            // "x_trl_7" gives "7", and a missing marker or nothing after it gives "0".
            tracker.trackMap(
                "licence_deep_link_error", mapOf(
                    "app" to if (deeplink.isDeferred) "store" else "installed",
                    "code" to promoCode.value,
                    "network" to deeplink.media.orEmpty(),
                    "campaign" to deeplink.campaign.orEmpty(),
                    "trial" to (deeplink.value.substringAfter("trl_", "").takeIf { it.isNotEmpty() } ?: "0"),
                    "error" to throwable.message.orEmpty()
                )
            )
        } else {
            tracker.track(AnalyticsEvent.Empty("licence_deep_link_error"))
        }
    }

    /**
     * Unlike the other methods, the store/installed value here comes from the isDeferred argument,
     * not from deeplink.isDeferred.
     */
    fun logDeepLink(promoCode: PromoCode, isDeferred: Boolean, deeplink: WebDeeplink) {
        val extras = mapOf(
            "app" to if (isDeferred) "store" else "installed",
            "code" to promoCode.value,
            "network" to (deeplink.media ?: ""),
            "campaign" to (deeplink.campaign ?: ""),
            "trial" to (deeplink.value.substringAfter("trl_", "").takeIf { it.isNotEmpty() } ?: "0")
        )
        tracker.track(AnalyticsEvent.Map("licence_deep_link", extras))
    }

    fun logActivation(promoCode: PromoCode? = null, deeplink: WebDeeplink? = null) {
        // Activation details need both the code and the deep link; no error text is included.
        if (promoCode != null && deeplink != null) {
            tracker.trackMap(
                "licence_deep_link_activation", mapOf(
                    "app" to if (deeplink.isDeferred) "store" else "installed",
                    "code" to promoCode.value,
                    "network" to (deeplink.media ?: ""),
                    "campaign" to (deeplink.campaign ?: ""),
                    "trial" to (deeplink.value.substringAfter("trl_", "").takeIf { it.isNotEmpty() } ?: "0")
                )
            )
        } else {
            tracker.track(AnalyticsEvent.Empty("licence_deep_link_activation"))
        }
    }
}
