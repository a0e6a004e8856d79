/*
 * Records analytics events for the live listening feature. Most methods build an
 * AnalyticsEvent.Map with a fixed action name and attach the current session id from
 * liveSessionProvider. Some also add the child id, the registration ipc value or a US/UK notice
 * flag. Two SharedPreferences booleans hold lasting state: wasLiveStartedEarlier and the
 * finish-tracked flag. The finish-tracked flag is also kept in a memory cache, so each instance
 * reads it from storage at most once. Some actions are sent by more than one method, so those
 * events can be told apart only by their extra data, or not at all.
 */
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

/**
 * Every dependency is read when an event is tracked, not stored at construction, so session id,
 * child id and ipc reflect the state at the moment each event fires.
 */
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

    /**
     * Both keys keep their stored names. Renaming them would make the getters fall back to false
     * for values already written under the old names.
     */
    private companion object {
        @Deprecated("Legacy preference key")
        const val FIRST_START_LIVE_SOUND_AROUND = "first_start_live_sound_around"

        @Deprecated("Legacy preference key")
        const val TRACK_EVENT_FINISH = "track_event_finish"
    }

    /**
     * Reads false until something writes true. The setter uses apply(), which updates the
     * in-memory preferences at once and writes to disk in the background, so a read right after a
     * set already sees the new value.
     */
    var wasLiveStartedEarlier: Boolean
        get() = sharedPreferences.getBoolean(FIRST_START_LIVE_SOUND_AROUND, false)
        set(value) {
            sharedPreferences.edit().putBoolean(FIRST_START_LIVE_SOUND_AROUND, value).apply()
        }

    /**
     * null means the flag has not been loaded yet; it is filled either by setTrackEventFinish or
     * on the first isTrackEventFinish call.
     */
    private var isTrackEventFinishCache: Boolean? = null

    /**
     * The cache is updated before the preference write, so isNeedTrackEventFinish reflects the new
     * value on the very next call in this instance.
     */
    fun setTrackEventFinish(isNeed: Boolean) {
        isTrackEventFinishCache = isNeed
        sharedPreferences.edit().putBoolean(TRACK_EVENT_FINISH, isNeed).apply()
    }

    /**
     * Unlike the welcome and start-click methods, this one works out the notice flag itself from
     * countryProvider instead of taking it as a parameter. child_id is null when there is no
     * current child.
     */
    fun trackOpen(referer: String) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "open_function_records",
                additionalData = mapOf(
                    "ar" to referer,
                    "live_surrounding_notice" to if (countryProvider.isUsUkCountry()) "1" else "0",
                    "child_id" to childProvider.current?.childId,
                    "session" to liveSessionProvider.sessionId
                ),
            )
        )
    }

    /**
     * The three welcome methods differ only in the action name they pass to trackWelcomeEvent; the
     * notice flag is encoded the same way in each.
     */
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
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackAgreementShown() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_info_shown",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackLowSeconds() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_less5_minutes",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * Sends the same action and data as trackCantStartCuzOfNoMinutes, so the two calls cannot be
     * told apart once recorded.
     */
    fun trackNoSeconds() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_minutes_problems",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * Identical in action and data to trackStopCuzOfNoMinutes; both produce
     * listen_live_stopped_minutes_ended with only the session id.
     */
    fun trackNoSecondsWhenListen() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_minutes_ended",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackExit() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_back_clicked_main_menu",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * ipc is sent as the string form of getRegIpc(). The notice flag becomes "1" for true and "0"
     * for false, and child_id comes from getChildId(), so it may be null.
     */
    fun trackStartClick(isUsUkCountry: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_clicked",
                additionalData = mapOf(
                    "ipc" to regIpcProvider.getRegIpc().toString(),
                    "live_surrounding_notice" to if (isUsUkCountry) "1" else "0",
                    "child_id" to getChildId(),
                    "session" to liveSessionProvider.sessionId
                ),
            )
        )
    }

    fun trackRequested() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_requested",
                additionalData = mapOf(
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
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackFirstSoundPlayed() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_first_sound_played",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * Carries the same ipc, child and session fields as trackStartClick but no notice flag.
     */
    fun trackStarted() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_started",
                additionalData = mapOf(
                    "ipc" to regIpcProvider.getRegIpc().toString(),
                    "child_id" to getChildId(),
                    "session" to liveSessionProvider.sessionId
                ),
            )
        )
    }

    /**
     * The only method that reports to marketingAnalytics rather than the analytics tracker; it
     * sends no session or child data. Whether it fires once is left to the caller, for example by
     * checking wasLiveStartedEarlier.
     */
    fun trackFirstStartLiveSound() {
        marketingAnalytics.track(MarketingEvent.FirstStartLiveSound)
    }

    /**
     * The flag is encoded as text: trackStoppedNormally(true) sends afterStart "1", false sends
     * "0".
     */
    fun trackStoppedNormally(afterStart: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_user",
                additionalData = mapOf(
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
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackTryConnect() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_try_connect",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackIoErrorDuringConnection() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_connect_problems",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * Among the connection events, only the timeout includes child_id besides the session.
     */
    fun trackConnectionTimeout() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_timeout",
                additionalData = mapOf(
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
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * The boolean picks one of two actions: true sends listen_live_turn_on_speaker, false sends
     * listen_live_turn_off_speaker. Both carry only the session id.
     */
    fun trackSwitchSpeaker(on: Boolean) {
        if (on) {
            analytics.track(
                event = AnalyticsEvent.Map(
                    action = "listen_live_turn_on_speaker",
                    additionalData = mapOf(
                        "session" to liveSessionProvider.sessionId
                    )
                )
            )
        } else analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_turn_off_speaker",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackBuy() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_clicked_add_minutes_screen",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackGetMinutesGift() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_clicked_free_minutes",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackDeniedByChild() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_show_popup_sound_children_denied",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }


    fun trackNoMicPermission() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_show_popup_sound_no_micpermission",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackNoInternet() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_show_popup_sound_no_internet",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackMicBusy() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_sound_mic_busy",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackDataStoppedFromChild() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stopped_child_sound_error",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackIoErrorDuringPlaying() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_stream_event_error_occurred",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackGiftForRateShown() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_5min_shown",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackGetGiftForRate() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_5min_clicked",
                additionalData = mapOf(
                "session" to liveSessionProvider.sessionId
            ))
        )
    }

    /**
     * The count is sent as a decimal string, so 125 seconds becomes "125". Elsewhere durations and
     * times are put into the map as numbers.
     */
    fun trackSpentSeconds(seconds: Int) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_seconds_spent",
                additionalData = mapOf(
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
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    fun trackInitialGiftClicked() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_popup_free5min_clicked",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * Both stopped-by-child click methods send the same event action. Their label, "close" or
     * "help", goes into the action field of the data map.
     */
    fun trackStoppedByChildClosed() {
        trackStoppedClicked("close")
    }

    fun trackStoppedByChildHelpClicked() {
        trackStoppedClicked("help")
    }

    /**
     * The action parameter becomes a data value, not the event's action name, which stays
     * live_popup_child_stopped_clicked.
     */
    private fun trackStoppedClicked(action: String) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "live_popup_child_stopped_clicked",
                additionalData = mapOf(
                    "ipc" to regIpcProvider.getRegIpc().toString(),
                    "action" to action,
                    "session" to liveSessionProvider.sessionId
                ),
            )
        )
    }

    /**
     * Shared by the welcome methods; here the action parameter is the event name, unlike in
     * trackStoppedClicked.
     */
    private fun trackWelcomeEvent(action: String, isUsUkCountry: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = action,
                additionalData = mapOf(
                    "live_surrounding_notice" to if (isUsUkCountry) "1" else "0",
                    "session" to liveSessionProvider.sessionId
                ),
            )
        )
    }

    /**
     * Counterpart to the stopped-by-child click events, with the same ipc and session fields but
     * no action value.
     */
    fun trackStoppedByChildShown() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "live_popup_child_stopped_shown",
                additionalData = mapOf(
                    "ipc" to regIpcProvider.getRegIpc().toString(),
                    "session" to liveSessionProvider.sessionId
                ),
            )
        )
    }

    fun trackWasListeningFor10Seconds() {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "listen_live_was_listening_for_10_seconds",
                additionalData = mapOf(
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * Sends a String event whose payload is the list's toString, such as "[A, B]" built from each
     * LiveError's own toString, or "[]" for an empty list. No session id is attached.
     */
    fun trackCantStartCuzOfPreconditions(errors: List<LiveError>) {
        analytics.track(
            AnalyticsEvent.String(
                action = "listen_live_cant_start_cuz_of_preconditions",
                additionalData = errors.toString()
            )
        )
    }

    /**
     * duration is put into the map as a Long, not as a string; for example 90 seconds goes in as
     * the number 90 alongside the reason and session.
     */
    fun trackStoppedAfterStart(reason: String, durationInSeconds: Long) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_stopped",
                additionalData = mapOf(
                    "reason" to reason,
                    "duration" to durationInSeconds,
                    "session" to liveSessionProvider.sessionId
                )
            )
        )
    }

    /**
     * An Empty event with no data, not even the session id.
     */
    fun trackStartConnectingWithNewLoader() {
        analytics.track(
            AnalyticsEvent.Empty(
                action = "listen_live_progress_bar_start",
            )
        )
    }

    /**
     * This and the next three methods all send listen_live_progress_bar_finish without a session
     * id. Only reason and which of time or details are present tell them apart.
     */
    fun trackEventSuccessConnect(reason: String, time: Long) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_progress_bar_finish",
                additionalData = mapOf(
                    "reason" to reason,
                    "time" to time
                ),
            )
        )
    }

    /**
     * Sends only the reason, with no time or details.
     */
    fun trackEventStoppedByUser(reason: String) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_progress_bar_finish",
                additionalData = mapOf(
                    "reason" to reason
                ),
            )
        )
    }

    fun trackEventFailConnect(reason: String, details: String) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_progress_bar_finish",
                additionalData = mapOf(
                    "reason" to reason,
                    "details" to details
                ),
            )
        )
    }

    /**
     * Overload picked when a third argument is given; unlike the success event, its time is an
     * Int.
     */
    fun trackEventFailConnect(reason: String, details: String, time: Int) {
        analytics.track(
            AnalyticsEvent.Map(
                action = "listen_live_progress_bar_finish",
                additionalData = mapOf(
                    "reason" to reason,
                    "details" to details,
                    "time" to time
                ),
            )
        )
    }

    /**
     * The finish event is tracked only outside DE and while it has not been marked as tracked.
     * */
    fun isNeedTrackEventFinish(): Boolean {
        // For example, with isDE false and nothing stored yet, this returns true. After
        // setTrackEventFinish(true), it returns false.
        return !appPreferencesProvider.isDE && !isTrackEventFinish()
    }

    private fun isTrackEventFinish(): Boolean {
        // A cached value is returned directly. Otherwise the preference is read, defaulting to
        // false when absent, and stored in the cache for later calls.
        return isTrackEventFinishCache
            ?: sharedPreferences.getBoolean(TRACK_EVENT_FINISH, false)
                .also { isTrackEventFinishCache = it }
    }

    /**
     * Evaluated on every call, so it returns null whenever childProvider has no current child at
     * the time an event is tracked.
     */
    private fun getChildId() = childProvider.current?.childId
}
