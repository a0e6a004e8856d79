/*
 * Sends screen and button events from the Kcell promo flow to analytics. Most methods post a fixed
 * event name through tracker, either with no payload or with a one-entry map.
 * trackMarketingAnalytics instead uses analyticsTracker, with a name the caller supplies and an
 * explicit list of target systems. Event names and payload keys live in the private companion, so
 * callers only choose which method to call.
 */
package org.nordatra.app.mobileOperators.kcellPromoConnection

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.newarch.service.Preferences

/**
 * tracker and analyticsTracker are separate constructor parameters and may be the same instance;
 * only trackMarketingAnalytics uses the second.
 */
class KcellAnalyticsFacade(
    private val tracker: AnalyticsTracker,
    private val preferences: Preferences,
    private val analyticsTracker: AnalyticsTracker
) {

    fun trackSurveyOpen() {
        tracker.track(AnalyticsEvent.Empty(SURVEY_OPEN_NAME))
    }

    fun trackKcellInputPhoneScreenShown() {
        tracker.track(AnalyticsEvent.Empty(KCELL_INPUT_PHONE_OPEN_NAME))
    }

    fun trackKcellInputPhoneScreenClose() {
        tracker.track(AnalyticsEvent.Empty(KCELL_INPUT_PHONE_CLOSE))
    }

    fun trackKcellInputPhoneScreenBtnNextClickedWithIncorrectPhone() {
        tracker.track(AnalyticsEvent.Empty(KCELL_INPUT_PHONE_WRONG_CLICK))
    }

    fun trackKcellInputPhoneScreenBtnNextClickedWithCorrectPhone() {
        tracker.track(AnalyticsEvent.Empty(KCELL_INPUT_PHONE_NEXT_CLICK))
    }

    fun trackKcellSuccessShown() {
        tracker.track(AnalyticsEvent.Empty(KCELL_SUCCESS_OPEN))
    }

    fun trackKcellSuccessNext() {
        tracker.track(AnalyticsEvent.Empty(KCELL_SUCCESS_NEXT_CLICK))
    }

    fun trackKcellErrorShown() {
        // The error value is read from preferences when the event fires and is not cached, so it
        // reflects the last stored error; it is sent under the "error" key.
        tracker.track(AnalyticsEvent.Map(KCELL_ERROR_OPEN, mapOf(ERROR to preferences.getErrorFrom().toString())))
    }

    fun trackKcellErrorClose() {
        tracker.track(AnalyticsEvent.Map(KCELL_ERROR_CLOSE, mapOf(ERROR to preferences.getErrorFrom().toString())))
    }

    fun trackKcellErrorBtnTryAgainClicked() {
        tracker.track(AnalyticsEvent.Map(KCELL_ERROR_TRY_AGAIN_CLICK, mapOf(ERROR to preferences.getErrorFrom().toString())))
    }

    fun trackKcellInputCodeShown() {
        tracker.track(AnalyticsEvent.Empty(KCELL_INPUT_CODE_OPEN))
    }

    fun trackKcellInputCodeClose() {
        tracker.track(AnalyticsEvent.Empty(KCELL_INPUT_CODE_CLOSE))
    }

    fun trackKcellInputCodeBackClicked() {
        tracker.track(AnalyticsEvent.Empty(KCELL_INPUT_CODE_BACK_CLICK))
    }

    /**
     * The code the user entered is sent as-is under the "code" key, for both accepted and rejected
     * codes.
     */
    fun trackKcellInputSuccessCode(code: String) {
        tracker.track(AnalyticsEvent.Map(KCELL_INPUT_CODE_SUCCESS, mapOf(CODE to code)))
    }

    fun trackKcellInputWrongCode(code: String) {
        tracker.track(AnalyticsEvent.Map(KCELL_INPUT_CODE_WRONG, mapOf(CODE to code)))
    }

    fun trackKcellBtnRetryCode() {
        tracker.track(AnalyticsEvent.Empty(KCELL_INPUT_CODE_RETRY_CODE))
    }

    /**
     * The action string is the event name itself; the event goes to AppsFlyer, Firebase and
     * Facebook as listed, with both flags set to false.
     */
    fun trackMarketingAnalytics(action: String) {
        analyticsTracker.track(
            AnalyticsEvent.Empty(action, false, false),
            mutableListOf(AnalyticsSystem.APPSFLYER, AnalyticsSystem.FIREBASE, AnalyticsSystem.FACEBOOK)
        )
    }

    /**
     * Some sent names differ from their constant names: the accepted-code event is
     * "kcell_input_code_next" and the retry event is "kcell_input_code_try_again", so search
     * analytics by the string values.
     */
    companion object {
        private const val KCELL_INPUT_PHONE_NEXT_CLICK = "kcell_input_phone_next"
        private const val KCELL_INPUT_PHONE_WRONG_CLICK = "kcell_input_phone_wrong"
        private const val KCELL_SUCCESS_NEXT_CLICK = "kcell_code_success_next"
        private const val KCELL_ERROR_TRY_AGAIN_CLICK = "kcell_code_error_try_again"
        private const val KCELL_INPUT_CODE_BACK_CLICK = "kcell_input_code_back"
        private const val KCELL_INPUT_CODE_SUCCESS = "kcell_input_code_next"
        private const val KCELL_INPUT_CODE_WRONG = "kcell_input_code_wrong"
        private const val KCELL_INPUT_CODE_RETRY_CODE = "kcell_input_code_try_again"

        private const val SURVEY_OPEN_NAME = "screen_parent_survey"
        private const val KCELL_INPUT_PHONE_OPEN_NAME = "kcell_input_phone_open"
        private const val KCELL_INPUT_PHONE_CLOSE = "kcell_input_phone_close"
        private const val KCELL_SUCCESS_OPEN = "kcell_code_success_open"
        private const val KCELL_ERROR_OPEN = "kcell_code_error_open"
        private const val KCELL_ERROR_CLOSE = "kcell_code_error_close"
        private const val KCELL_INPUT_CODE_OPEN = "kcell_input_code_open"
        private const val KCELL_INPUT_CODE_CLOSE = "kcell_input_code_close"

        private const val CODE = "code"
        private const val ERROR = "error"
    }
}
