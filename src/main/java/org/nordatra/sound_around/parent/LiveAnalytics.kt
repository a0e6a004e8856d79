package org.nordatra.sound_around.parent

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.tools.RegIpcProvider

class LiveAnalytics(
    private val analytics: AnalyticsTracker,
    private val regIpcProvider: RegIpcProvider,
    private val sharedPreferences: SharedPreferences,
    private val childProvider: ChildProvider,
    private val liveSessionProvider: LiveSessionProvider,
    private val countryProvider: CountryProvider,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val marketingAnalytics: MarketingAnalytics
) {

    private companion object {
        @Deprecated("Legacy preference key")
        const val FIRST_START_LIVE_SOUND_AROUND = "first_start_live_sound_around"

        @Deprecated("Legacy preference key")
        const val TRACK_EVENT_FINISH = "track_event_finish"
    }

    var wasLiveStartedEarlier: Boolean
        get() = sharedPreferences.getBoolean(FIRST_START_LIVE_SOUND_AROUND, false)
        set(value) {
            sharedPreferences.edit().putBoolean(FIRST_START_LIVE_SOUND_AROUND, value).apply()
        }

    private var isTrackEventFinishCache: Boolean? = null

    fun setTrackEventFinish(isNeed: Boolean) {
        isTrackEventFinishCache = isNeed
        sharedPreferences.edit().putBoolean(TRACK_EVENT_FINISH, isNeed).apply()
    }

    fun trackOpen(referer: String) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "open_function_records",
                data = mapOf(
                    "ar" to referer,
                    "live_surrounding_notice" to if (countryProvider.isUsUkCountry()) "1" else "0",
                    "child_id" to childProvider.getCurrent().childId,
                    "session" to liveSessionProvider.sessionId
                ),
                toMixpanel = true,
                toAmplitude = true
            )
        )
    }

    fun trackWelcomeShown(isUsUkCountry: Boolean) {
        trackWelcomeEvent("listen_live_welcome_screen_shown", isUsUkCountry)
    }

    fun trackWelcomeClicked(isUsUkCountry: Boolean) {
        trackWelcomeEvent("listen_live_welcome_screen_clicked", isUsUkCountry)
    }

    fun trackWelcomeClosed(isUsUkCountry: Boolean) {
        trackWelcomeEvent("listen_live_welcome_screen_closed", isUsUkCountry)
    }

    fun trackAcceptAgreement() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_info_clicked",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackAgreementShown() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_info_shown",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackLowSeconds() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_less5_minutes",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackNoSeconds() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_minutes_problems",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackNoSecondsWhenListen() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_minutes_ended",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackExit() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_back_clicked_main_menu",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackStartClick(isUsUkCountry: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_clicked",
                data = mapOf(
                    "ipc" to regIpcProvider.getRegIpc().toString(),
                    "live_surrounding_notice" to if (isUsUkCountry) "1" else "0",
                    "child_id" to getChildId(),
                    "session" to liveSessionProvider.sessionId
                ),
                toMixpanel = true
            )
        )
    }

    fun trackRequested() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_requested",
                data = mapOf(
                    "child_id" to getChildId(),
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackFirstPacketDecoded() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_first_packet_decoded",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackFirstSoundPlayed() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_first_sound_played",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackStarted() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_started",
                data = mapOf(
                    "ipc" to regIpcProvider.getRegIpc().toString(),
                    "child_id" to getChildId(),
                    "session" to liveSessionProvider.sessionId
                ),
                toMixpanel = true
            )
        )
    }

    fun trackFirstStartLiveSound() {
        marketingAnalytics.track(MarketingEvent.FirstStartLiveSound)
    }

    fun trackStoppedNormally(afterStart: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_user",
                data = mapOf(
                    "afterStart" to if (afterStart) "1" else "0",
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackStopCuzOfNoMinutes() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_minutes_ended",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackTryConnect() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_try_connect",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackIoErrorDuringConnection() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_connect_problems",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackConnectionTimeout() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_timeout",
                data = mapOf(
                    "child_id" to getChildId(),
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackCantStartCuzOfNoMinutes() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_minutes_problems",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackSwitchSpeaker(on: Boolean) {
        if (on) {
            analytics.track(
                event = AnalyticsEvent.Map(
                    action = "listen_live_turn_on_speaker",
                    data = mapOf(
                        "session" to liveSessionProvider.sessionId
                    )
                )
            )
        } else analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_turn_off_speaker",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackBuy() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_clicked_add_minutes_screen",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackGetMinutesGift() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_clicked_free_minutes",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackDeniedByChild() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_show_popup_sound_children_denied",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }


    fun trackNoMicPermission() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_show_popup_sound_no_micpermission",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackNoInternet() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_show_popup_sound_no_internet",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackMicBusy() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_sound_mic_busy",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackDataStoppedFromChild() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_child_sound_error",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackIoErrorDuringPlaying() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stream_event_error_occurred",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackGiftForRateShown() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_5min_shown",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackGetGiftForRate() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_5min_clicked",
                data = mapOf(
                "session" to liveSessionProvider.sessionId
            ))
        )
    }

    fun trackSpentSeconds(seconds: Int) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_seconds_spent",
                data = mapOf(
                    "seconds" to seconds.toString(),
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackInitialGiftShown() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_free5min_shown",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackInitialGiftClicked() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_free5min_clicked",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackStoppedByChildClosed() {
        trackStoppedClicked("close")
    }

    fun trackStoppedByChildHelpClicked() {
        trackStoppedClicked("help")
    }

    private fun trackStoppedClicked(action: String) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "live_popup_child_stopped_clicked",
                data = mapOf(
                    "ipc" to regIpcProvider.getRegIpc().toString(),
                    "action" to action,
                    "session" to liveSessionProvider.sessionId
                ),
                toMixpanel = true
            )
        )
    }

    private fun trackWelcomeEvent(action: String, isUsUkCountry: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = action,
                data = mapOf(
                    "live_surrounding_notice" to if (isUsUkCountry) "1" else "0",
                    "session" to liveSessionProvider.sessionId
                ),
                toMixpanel = true
            )
        )
    }

    fun trackStoppedByChildShown() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "live_popup_child_stopped_shown",
                data = mapOf(
                    "ipc" to regIpcProvider.getRegIpc().toString(),
                    "session" to liveSessionProvider.sessionId
                ),
                toMixpanel = true
            )
        )
    }

    fun trackWasListeningFor10Seconds() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_was_listening_for_10_seconds",
                data = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackCantStartCuzOfPreconditions(errors: List<LiveError>) {
        analytics.track(
            AnalyticsEvent.String(
                action = "listen_live_cant_start_cuz_of_preconditions",
                value = errors.toString()
            )
        )
    }

    fun trackStoppedAfterStart(reason: String, durationInSeconds: Long) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_stopped",
                data = mapOf(
                    "reason" to reason,
                    "duration" to durationInSeconds,
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackStartConnectingWithNewLoader() {
        analytics.track(
            AnalyticsEvent.Empty(
                action = "listen_live_progress_bar_start",
                toMixpanel = true,
                toAmplitude = true
            )
        )
    }

    fun trackEventSuccessConnect(reason: String, time: Long) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_progress_bar_finish",
                data = mapOf(
                    "reason" to reason,
                    "time" to time
                ),
                toMixpanel = true,
                toAmplitude = true
            )
        )
    }

    fun trackEventStoppedByUser(reason: String) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_progress_bar_finish",
                data = mapOf(
                    "reason" to reason
                ),
                toMixpanel = true,
                toAmplitude = true
            )
        )
    }

    fun trackEventFailConnect(reason: String, details: String) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_progress_bar_finish",
                data = mapOf(
                    "reason" to reason,
                    "details" to details
                ),
                toMixpanel = true,
                toAmplitude = true
            )
        )
    }

    fun trackEventFailConnect(reason: String, details: String, time: Int) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_progress_bar_finish",
                data = mapOf(
                    "reason" to reason,
                    "details" to details,
                    "time" to time
                ),
                toMixpanel = true,
                toAmplitude = true
            )
        )
    }

    /**
     * The finish event is tracked only outside DE and while it has not been marked as tracked.
     * */
    fun isNeedTrackEventFinish(): Boolean {
        return !appPreferencesProvider.isDE() && !isTrackEventFinish()
    }

    private fun isTrackEventFinish(): Boolean {
        return isTrackEventFinishCache
            ?: sharedPreferences.getBoolean(TRACK_EVENT_FINISH, false)
                .also { isTrackEventFinishCache = it }
    }

    private fun getChildId() = childProvider.getCurrent().childId
}
