/*
 * Builds and sends the analytics events of the operator promo connection flow: phone input, code
 * input, error and success screens. Each method builds one event with a fixed action name and
 * sends it at once. Most methods attach the header_enrichment value read from MegafonPrefs at the
 * moment of the call. The error events also attach the stored error from Preferences as text.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.newarch.service.Preferences

/**
 * Two AnalyticsTracker instances are held. The tracker instance sends every event except the
 * marketing one, which goes through analyticsTracker.
 */
class MegafonAnalyticsFacade(
    private val tracker: AnalyticsTracker,
    private val preferences: Preferences,
    private val analyticsTracker: AnalyticsTracker,
    private val megafonPrefs: MegafonPrefs,
) {

    /**
     * Sent with no extra data at all, not even the header_enrichment flag that the screen events
     * carry.
     */
    fun trackSurveyOpen() {
        tracker.track(
            event = AnalyticsEvent.Empty(
                action = "screen_parent_survey",
            ),
        )
    }

    /**
     * isHeaderEnrichment is read each time an event is built, so the value sent is whatever is
     * stored when the screen opens, not when this object was created.
     */
    fun trackMegafonInputPhoneScreenShown() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_phone_open",
                additionalData =
                mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment
                ),
            )
        )
    }

    fun trackMegafonInputPhoneScreenClose() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_phone_close",
                additionalData =
                mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment
                ),
            )
        )
    }

    /**
     * This event and the correct-phone event below differ only in their action name. The caller
     * decides which one to send, because this class does not check the number.
     */
    fun trackMegafonInputPhoneScreenBtnNextClickedWithIncorrectPhone() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_phone_wrong",
                additionalData =
                mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment
                ),
            )
        )
    }

    fun trackMegafonInputPhoneScreenBtnNextClickedWithCorrectPhone() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_phone_next",
                additionalData =
                mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment
                ),
            )
        )
    }

    /**
     * userId is sent exactly as passed, next to the flag. The success-next event carries the same
     * two keys.
     */
    fun trackMegafonSuccessShown(userId: String) {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_code_success_open",
                additionalData = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                    "user_id" to userId,
                ),
            )
        )
    }

    fun trackMegafonSuccessNext(userId: String) {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_code_success_next",
                additionalData = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                    "user_id" to userId,
                ),
            )
        )
    }

    /**
     * The error value is whatever getErrorFrom returns, turned into text with toString. A null
     * result would therefore be sent as the text "null".
     */
    fun trackMegafonErrorShown() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_code_error_open",
                additionalData = mapOf(
                    "error" to preferences.getErrorFrom().toString(),
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    /**
     * Same keys as the error-shown event. Both values are read again at this call, so they reflect
     * any change made since the screen opened.
     */
    fun trackMegafonErrorClose() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_code_error_close",
                additionalData = mapOf(
                    "error" to preferences.getErrorFrom().toString(),
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    /**
     * Same error and flag keys as the other two error events.
     */
    fun trackMegafonErrorBtnTryAgainClicked() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_code_error_try_again",
                additionalData = mapOf(
                    "error" to preferences.getErrorFrom().toString(),
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    /**
     * The code-screen open, close and back events carry only the flag.
     */
    fun trackMegafonInputCodeShown() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_code_open",
                additionalData = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    fun trackMegafonInputCodeClose() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_code_close",
                additionalData = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    fun trackMegafonInputCodeBackClicked() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_code_back",
                additionalData = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    /**
     * The entered code itself is sent as event data.
     */
    fun trackMegafonInputSuccessCode(code: String) {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_code_next",
                additionalData = mapOf(
                    "code" to code,
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    /**
     * Same keys as the accepted-code event. Only the action name tells an accepted code from a
     * rejected one.
     */
    fun trackMegafonInputWrongCode(code: String) {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_code_wrong",
                additionalData = mapOf(
                    "code" to code,
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    /**
     * Carries only the flag and no code, unlike the accepted and rejected code events.
     */
    fun trackMegafonBtnRetryCode() {
        tracker.track(
            event = AnalyticsEvent.Map(
                action = "megafon_input_code_try_again",
                additionalData = mapOf(
                    "header_enrichment" to megafonPrefs.isHeaderEnrichment,
                ),
            )
        )
    }

    /**
     * Unlike the other events, this one passes an explicit list of systems that includes
     * AppsFlyer, Firebase and Facebook; the event name
     * is the caller's action string unchanged.
     */
    fun trackMarketingAnalytics(action: String) {
        // Sends through analyticsTracker instead of tracker and attaches no header_enrichment flag
        // or other data.
        analyticsTracker.track(
            event = AnalyticsEvent.Empty(
                action = action,
            ),
            analyticsSystems = mutableListOf(
                AnalyticsSystem.APPSFLYER,
                AnalyticsSystem.FIREBASE,
                AnalyticsSystem.FACEBOOK
            )
        )
    }

}
