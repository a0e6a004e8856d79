package org.nordatra.support.api

/**
 * Screen a FAQ or chat is opened from; value is what the help centre receives as the screen name.
 */
enum class SupportScreenName(val value: String) {
    ERROR_LIVE("error_live"),
    FIRST_SESSION_ENTER_CODE("first_session_enter_code"),
    FROM_MAIN_SCREEN("from_main_screen"),
    HISTORY("history"),
    LIVE_RECORD_ERROR("live_record_error"),
    NO_MIC_ACCESS("no_mic_access"),
    PROBLEM_WITH_GEO("problem_with_geo"),
    WATCH_IMEI("watch_imei"),
}
