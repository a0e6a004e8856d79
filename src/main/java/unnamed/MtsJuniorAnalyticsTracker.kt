/*
 * Turns screen and deep-link events into analytics calls on the injected AnalyticsTracker. Most
 * methods go through trackReferrerEvent, which sends only the entry point value under the "ar" key
 * and always asks for locale data and a unique event. The sign-in and code-error methods build
 * wider maps with the same flags, and sign-in also reads the stored profile id. The licence
 * deep-link events send no locale or unique arguments at all.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.analytics.domain.model.AnalyticsEvent

class MtsJuniorAnalyticsTracker(
    private val tracker: AnalyticsTracker,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
) : MtsJuniorAnalytics {

    /**
     * Sent as an event with no payload, but with locale data and the unique flag like the referrer
     * events.
     */
    override fun trackSubscriptionManageUpgrade() {
        tracker.track(
            AnalyticsEvent.Empty("subscription_manage_upgrade_mts_junior", addLocaleData = true, unique = true)
        )
    }

    override fun trackSignIn(referrer: EntryPoint) {
        val isSignedIn = mtsJuniorPrefs.mtsJrProfileId != ""
        // Unlike every other referrer event, here the "ar" value is lowercased, so an entry point
        // value "Settings" is sent as "settings" by this method but as "Settings" by trackOpen.
        tracker.trackMap(
            "mts_junior_sign_in",
            mapOf(
                "ar" to referrer.value.lowercase(),
                "is_signed_in" to isSignedIn
            ),
            addLocaleData = true,
            unique = true
        )
    }

    fun trackNext(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_next", referrer)
    }

    fun trackBuyClose(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_buy_close", referrer)
    }

    fun trackBuyOpen(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_buy_open", referrer)
    }

    fun trackBuySuccess(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_buy_success", referrer)
    }

    fun trackCodeErrorClose(errorMessage: String, referrer: EntryPoint) {
        // The error message is sent as given, next to the entry point value, which is not
        // lowercased.
        tracker.trackMap(
            "mts_junior_code_error_close",
            mapOf(
                "error" to errorMessage,
                "ar" to referrer.value
            ),
            addLocaleData = true,
            unique = true
        )
    }

    fun trackCodeErrorOpen(errorMessage: String, referrer: EntryPoint) {
        tracker.trackMap(
            "mts_junior_code_error_open",
            mapOf(
                "error" to errorMessage,
                "ar" to referrer.value
            ),
            addLocaleData = true,
            unique = true
        )
    }

    fun trackLandingClose(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_landing_close", referrer)
    }

    fun trackLandingOpen(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_landing_open", referrer)
    }

    fun trackClose(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_close", referrer)
    }

    fun trackOpen(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_open", referrer)
    }

    fun trackCodeSuccessNext(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_code_success_next", referrer)
    }

    fun trackCodeSuccessOpen(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_code_success_open", referrer)
    }

    fun trackSsoClose(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_sso_close", referrer)
    }

    fun trackSsoOpen(referrer: EntryPoint) {
        trackReferrerEvent("mts_junior_sso_open", referrer)
    }

    /**
     * Passes no locale or unique arguments, so the event relies on the defaults of
     * AnalyticsEvent.Empty.
     */
    fun trackLicenceActivation() {
        tracker.track(
            AnalyticsEvent.Empty("licence_deep_link_activation")
        )
    }

    fun trackLicenceDeepLink(
        code: String,
        isDeferred: Boolean
    ) {
        // The "app" field becomes "store" when isDeferred is true and "installed" otherwise; the
        // licence code is sent raw.
        tracker.track(
            AnalyticsEvent.Map(
                action = "licence_deep_link",
                additionalData = mapOf(
                    "app" to if (isDeferred) "store" else "installed",
                    "code" to code,
                )
            )
        )
    }

    fun trackLicenceDeepLinkError() {
        tracker.track(
            AnalyticsEvent.Empty("licence_deep_link_error")
        )
    }

    fun trackOpenDeeplink(isDeferred: Boolean) {
        // The "first_open" field carries isDeferred directly, and "type" is fixed for every call.
        tracker.track(
            AnalyticsEvent.Map(
                action = "open_deeplink",
                additionalData = mapOf(
                    "type" to "mts_junior",
                    "first_open" to isDeferred
                ),
                addLocaleData = true,
                unique = true
            )
        )
    }

    /**
     * Builds a one-entry map of the entry point value; every referrer-only method differs only in
     * the action string.
     */
    private fun trackReferrerEvent(action: String, referrer: EntryPoint) {
        tracker.trackMap(
            action,
            mapOf("ar" to referrer.value),
            addLocaleData = true,
            unique = true
        )
    }
}
