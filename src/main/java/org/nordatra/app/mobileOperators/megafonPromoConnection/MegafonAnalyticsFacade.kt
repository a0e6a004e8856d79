package org.nordatra.app.mobileOperators.megafonPromoConnection

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.newarch.service.Preferences

/**
 * Screen events go through tracker and marketing events through analyticsTracker. Both are
 * AnalyticsTracker, so swapping the two parameters still compiles.
 */
internal class MegafonAnalyticsFacade(
    private val tracker: AnalyticsTracker,
    private val preferences: Preferences,
    private val analyticsTracker: AnalyticsTracker,
    private val megafonPrefs: MegafonPrefs,
) {

    /**
     * This is the only screen event without the header_enrichment parameter, since it is sent as
     * an Empty event with no parameters.
     */
    fun trackSurveyOpen() {
        tracker.track(
            event = AnalyticsEvent.Empty(
                name = "screen_parent_survey",
                analyticsFacebook = true,
                analyticsFirebase = true,
            ),
        )
    }

    /**
     * header_enrichment is read from megafonPrefs each time an event is sent. Events tracked
     * before that flag is stored carry its earlier value.
     */
    fun trackMegafonInputPhoneScreenShown() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_phone_open",
                params =
                mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonInputPhoneScreenClose() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_phone_close",
                params =
                mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonInputPhoneScreenBtnNextClickedWithIncorrectPhone() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_phone_wrong",
                params =
                mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonInputPhoneScreenBtnNextClickedWithCorrectPhone() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_phone_next",
                params =
                mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    /**
     * userId is passed in by the caller, while the enrichment flag comes from prefs. The success
     * events are the only ones that carry a user id.
     */
    fun trackMegafonSuccessShown(userId: String) {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_code_success_open",
                params = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                    "user_id" to userId,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonSuccessNext(userId: String) {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_code_success_next",
                params = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                    "user_id" to userId,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    /**
     * The error parameter is preferences.errorFrom turned into a string at send time. All three
     * error events report whatever was last stored there.
     */
    fun trackMegafonErrorShown() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_code_error_open",
                params = mapOf(
                    "error" to preferences.errorFrom.toString(),
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonErrorClose() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_code_error_close",
                params = mapOf(
                    "error" to preferences.errorFrom.toString(),
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonErrorBtnTryAgainClicked() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_code_error_try_again",
                params = mapOf(
                    "error" to preferences.errorFrom.toString(),
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonInputCodeShown() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_code_open",
                params = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonInputCodeClose() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_code_close",
                params = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonInputCodeBackClicked() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_code_back",
                params = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    /**
     * The code the user entered is sent as an event parameter. Both the accepted and the rejected
     * code events include it.
     */
    fun trackMegafonInputSuccessCode(code: String) {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_code_next",
                params = mapOf(
                    "code" to code,
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonInputWrongCode(code: String) {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_code_wrong",
                params = mapOf(
                    "code" to code,
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    fun trackMegafonBtnRetryCode() {
        tracker.track(
            event = AnalyticsEvent.Map(
                name = "megafon_input_code_try_again",
                params = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
                analyticsFacebook = true,
                analyticsFirebase = true,
            )
        )
    }

    /**
     * Unlike the other events, this one passes an explicit list of systems that includes
     * AppsFlyer. It also turns off the event's own Facebook and Firebase flags, and the event name
     * is the caller's action string unchanged.
     */
    fun trackMarketingAnalytics(action: String) {
        analyticsTracker.track(
            event = AnalyticsEvent.Empty(
                name = action,
                analyticsFacebook = false,
                analyticsFirebase = false,
            ),
            analyticsSystems = mutableListOf(
                AnalyticsSystem.APPSFLYER,
                AnalyticsSystem.FIREBASE,
                AnalyticsSystem.FACEBOOK
            )
        )
    }

}
