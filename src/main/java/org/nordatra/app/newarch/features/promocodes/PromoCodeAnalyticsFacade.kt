/*
 * Sends the three promo code deeplink analytics events through the given tracker: one when a code
 * is received, one when activation succeeds and one when it fails.
 */
package org.nordatra.app.newarch.features.promocodes

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class PromoCodeAnalyticsFacade(private val tracker: AnalyticsTracker) {

    companion object {
        private const val EVENT_NAME_PROMOCODE_RETRIEVING = "licence_deep_link"
        private const val EVENT_NAME_SUCCESS_ACTIVATION = "licence_deep_link_activation"
        private const val EVENT_NAME_ERROR_ACTIVATION = "licence_deep_link_error"
    }

    fun trackPromoCodeRetrieving(promoCode: PromoCode, isDeferred: Boolean) {
        // The retrieving event carries the code and an "app" value: "store" when the deeplink is
        // deferred, "installed" otherwise.
        AnalyticsEvent.Map(
            name = EVENT_NAME_PROMOCODE_RETRIEVING,
            value = mapOf(
                "app" to if (isDeferred) "store" else "installed",
                "code" to promoCode.value
            )
        ).apply { tracker.track(this) }
    }

    fun trackPromoCodeSuccessActivation() =
        tracker.track(AnalyticsEvent.Empty(name = EVENT_NAME_SUCCESS_ACTIVATION))

    fun trackActivationError() =
        tracker.track(AnalyticsEvent.Empty(name = EVENT_NAME_ERROR_ACTIVATION))

}
