/*
 * Sends named analytics events for the flow's screens and buttons through
 * AnalyticsTracker.trackMap. Each event carries the referrer under the key ar, plus two true flags
 * whose meaning lies in the tracker. Most public methods delegate to one of two private track
 * overloads: one takes the referrer type's value and the other a raw string. The error screen
 * methods build their map directly so they can add the error message. Landing events have both
 * overloads, so callers holding only a string referrer still log the same event names.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.analytics

import org.nordatra.analytics.domain.AnalyticsTracker

internal class MtsJuniorAnalyticsFacade(
    private val tracker: AnalyticsTracker,
) {
    /**
     * Unwraps the referrer to its value field, so the map holds the same string that a raw-string
     * caller would pass.
     */
    private fun track(
        event: String,
        value: MtsJuniorReferrer,
    ) = tracker.trackMap(event, mapOf("ar" to value.value), true, true)

    private fun track(
        event: String,
        value: String,
    ) = tracker.trackMap(event, mapOf("ar" to value), true, true)

    fun trackScreenSubscriptionAvailableShown(referrer: MtsJuniorReferrer) =
        track("mts_junior_open", referrer)

    fun trackBtnActivateClicked(referrer: MtsJuniorReferrer) =
        track("mts_junior_next", referrer)

    fun trackScreenSubscriptionAvailableClosed(referrer: MtsJuniorReferrer) =
        track("mts_junior_close", referrer)

    fun trackScreenWebSsoShown(referrer: MtsJuniorReferrer) =
        track("mts_junior_sso_open", referrer)

    fun trackScreenWebSsoClosed(referrer: MtsJuniorReferrer) =
        track("mts_junior_sso_close", referrer)

    fun trackScreenSuccessShown(referrer: MtsJuniorReferrer) =
        track("mts_junior_code_success_open", referrer)

    fun trackScreenSuccessBtnNextClicked(referrer: MtsJuniorReferrer) =
        track("mts_junior_code_success_next", referrer)

    /**
     * The error key is added beside ar, and an empty message is still sent as it is.
     */
    fun trackScreenErrorShown(errorMessage: String, referrer: MtsJuniorReferrer) =
        tracker.trackMap(
            "mts_junior_code_error_open",
            mapOf("error" to errorMessage, "ar" to referrer.value), true, true
        )

    fun trackScreenErrorBtnNextClicked(errorMessage: String, referrer: MtsJuniorReferrer) =
        tracker.trackMap(
            "mts_junior_code_error_close",
            mapOf("error" to errorMessage, "ar" to referrer.value), true, true
        )

    fun trackScreenLandingShown(referrer: MtsJuniorReferrer) =
        track("mts_junior_landing_open", referrer)

    fun trackScreenLandingShown(referrer: String) =
        track("mts_junior_landing_open", referrer)

    fun trackScreenLandingClose(referrer: MtsJuniorReferrer) =
        track("mts_junior_landing_close", referrer)

    fun trackScreenLandingClose(referrer: String) =
        track("mts_junior_landing_close", referrer)

    fun trackScreenBuyShown(referrer: MtsJuniorReferrer) =
        track("mts_junior_buy_open", referrer)

    fun trackScreenBuyClose(referrer: MtsJuniorReferrer) =
        track("mts_junior_buy_close", referrer)

    fun trackScreenBuySuccess(referrer: MtsJuniorReferrer) =
        track("mts_junior_buy_success", referrer)
}
