/*
 * Builds analytics events for a live listening session and sends them when screens, popups, stream
 * state or playback change. Each public method turns one such occurrence into an event name and a
 * parameter map, and sends it through analytics.track or analytics.trackNamed. Most of these maps
 * include the session id, which is read from liveSessionProvider each time an event is built. A
 * few methods send marketing actions through marketingAnalytics instead, and trackAppsflyerEvents
 * picks those actions by the attribution tracker id. The only state kept here is a cached copy of
 * one persisted flag and two SharedPreferences keys, and isTrackingAllowed combines that flag with
 * the lock state of appPreferencesProvider.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import org.nordatra.analytics.domain.model.AnalyticsEvent

/**
 * Holds no event history. Each dependency is queried when an event is built, so child id, session
 * id, IPC id, experiment variant and billing state reflect the moment of the call, not the moment
 * of construction.
 */
class CaseAnalyticsTracker(
    private val analytics: AnalyticsTracker,
    private val regIpcProvider: IpcProvider,
    private val sharedPreferences: SharedPreferences,
    private val childProvider: ItemTree,
    private val liveSessionProvider: LiveSessionProvider,
    private val appPreferencesProvider: ContentInfo,
    private val marketingAnalytics: EventListener,
    private val appsflyerAnalyticsFacade: AnalyticsTracker5,
    private val stopSoundExperiment: ExperimentOffersPolicy,
    private val involvementDataStore: InvolvementDataStore,
    private val context: Context,
    private val billingInteractor: SubscriptionManager,
) {

    /**
     * Null means the persisted finish flag has not been read yet. The first read of
     * isTrackEventFinished fills it, and so does setTrackEventFinished. Once it is set, this
     * instance no longer reads the preference, so a change written to the same key through another
     * SharedPreferences editor is not seen here.
     */
    private var trackEventFinishCache: Boolean? = null
    /**
     * Evaluated on every access, so two events sent around a change of root report different ids.
     * trackSecondsSpent has a parameter with the same name that shadows this property inside that
     * method.
     */
    private val childId: String
        get() = childProvider.getRoot().id

    /**
     * Memoised read of the finish flag. The preference defaults to false, so a fresh install
     * counts as not finished and tracking stays allowed unless the app is locked.
     */
    private val isTrackEventFinished: Boolean
        get() {
            // A cache hit returns at once without touching SharedPreferences.
            trackEventFinishCache?.let {
                return it
            }

            // also stores the value read from SharedPreferences (or its default) before returning
            // it, so later calls take the branch above.
            return sharedPreferences.getBoolean(Keys.EVENT_FINISH, false).also {
                trackEventFinishCache = it
            }
        }

    /**
     * Shared body for the two stopped-popup buttons. The public wrappers pass "close" or "help" as
     * the action, and both send the same event name, so only the action value tells them apart.
     */
    private fun trackStoppedPopupClick(action: String) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "live_popup_child_stopped_clicked",
                params = mapOf(
                    Fields.IPC to regIpcProvider.getIpcId().toString(),
                    Fields.ACTION to action,
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                ),
                forceMetrica = true,
            )
        )
    }

    /**
     * Session id is the only parameter. The same one-key shape is repeated by most of the simple
     * track methods below.
     */
    fun trackListenBackClicked() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_back_clicked_main_menu",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    fun trackLiveFirstPacketDecoded() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_first_packet_decoded",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    fun trackLiveFirstSoundPlayed() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_first_sound_played",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * Goes to the marketing listener rather than the analytics tracker, and carries no session id.
     */
    fun trackMarketingListenEvent() {
        marketingAnalytics.onEvent(AnalyticsAction.FirstStartLiveSound)
    }

    /**
     * buildMap adds the product only when isUnlim is true. isUnlim=false gives a one-entry map
     * with just the session, and true adds product="unlim_day". The three related popup methods
     * below follow the same pattern.
     */
    fun trackPopup5MinClicked(isUnlim: Boolean) {
        analytics.trackNamed(
            name = "listen_live_popup_5min_clicked",
            buildMap {
                put(Fields.SESSION, liveSessionProvider.getSessionId())
                // The product key is left out entirely rather than set to an empty value, so
                // receivers see a missing key for the limited case.
                if (isUnlim) {
                    put(Fields.PRODUCT, "unlim_day")
                }
            }
        )
    }

    fun trackFreeMinutesClicked() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_clicked_free_minutes",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    fun trackPopup5MinShown(isUnlim: Boolean) {
        analytics.trackNamed(
            name = "listen_live_popup_5min_shown",
            buildMap {
                put(Fields.SESSION, liveSessionProvider.getSessionId())
                if (isUnlim) {
                    put(Fields.PRODUCT, "unlim_day")
                }
            }
        )
    }

    fun trackPopupFree5MinClicked(isUnlim: Boolean) {
        analytics.trackNamed(
            name = "listen_live_popup_free5min_clicked",
            buildMap {
                put(Fields.SESSION, liveSessionProvider.getSessionId())
                if (isUnlim) {
                    put(Fields.PRODUCT, "unlim_day")
                }
            }
        )
    }

    /**
     * The close reason goes under the key "with" after the optional product, giving two or three
     * entries. For example, isUnlim=false with reason "back" yields session and with only.
     */
    fun trackPopupFree5MinClosed(isUnlim: Boolean, reason: String) {
        analytics.trackNamed(
            name = "listen_live_popup_free5min_closed",
            buildMap {
                put(Fields.SESSION, liveSessionProvider.getSessionId())
                if (isUnlim) {
                    put(Fields.PRODUCT, "unlim_day")
                }
                put(Fields.WITH, reason)
            }
        )
    }

    fun trackPopupFree5MinShown(isUnlim: Boolean) {
        analytics.trackNamed(
            name = "listen_live_popup_free5min_shown",
            buildMap {
                put(Fields.SESSION, liveSessionProvider.getSessionId())
                if (isUnlim) {
                    put(Fields.PRODUCT, "unlim_day")
                }
            }
        )
    }

    /**
     * The Boolean is sent as the string "1" or "0" under the key "isFromSos", not as a Boolean
     * value.
     */
    fun trackConnectProblems(isFromSos: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_connect_problems",
                params = mapOf(
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.IS_FROM_SOS to if (isFromSos) "1" else "0",
                )
            )
        )
    }

    fun trackStreamErrorOccurred() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_stream_event_error_occurred",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * Always sends ListenLiveStarted first, then up to three actions chosen by the tracker id. A
     * tracker id of "ACI_Search" adds NonDisplay and NonYoutube. "ACI_Display" adds only
     * NonYoutube. "ACI_Youtube" adds NonDisplay and NonSearchDisplay. Any other id adds all three.
     */
    fun trackAppsflyerEvents() {
        marketingAnalytics.onEvent(AnalyticsAction.ListenLiveStarted)

        // Events for specific tracker
        val trackerId = appsflyerAnalyticsFacade.getTrackerId()
        if (trackerId != "ACI_Display") {
            marketingAnalytics.onEvent(AnalyticsAction.ListenLiveStartedNonDisplay)
        }
        // Both excluded ids must differ for this action, so search and display are skipped while
        // every other id, YouTube included, passes.
        if (trackerId != "ACI_Search" && trackerId != "ACI_Display") {
            marketingAnalytics.onEvent(AnalyticsAction.ListenLiveStartedNonSearchDisplay)
        }
        if (trackerId != "ACI_Youtube") {
            marketingAnalytics.onEvent(AnalyticsAction.ListenLiveStartedNonYoutube)
        }
    }

    fun trackLessThan5Minutes() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_less5_minutes",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * The popup events from here on use trackNamed with a plain map instead of wrapping an
     * AnalyticsEvent.Map.
     */
    fun trackMicBusyPopupShown() {
        analytics.trackNamed(
            name = "listen_live_popup_sound_mic_busy",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackMicBusyClicked() {
        analytics.trackNamed(
            name = "listen_live_popup_sound_mic_busy_clicked",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackMicBusyClosed() {
        analytics.trackNamed(
            name = "listen_live_popup_sound_mic_busy_closed",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackMicBusyHelpClicked() {
        analytics.trackNamed(
            name = "listen_live_popup_sound_mic_busy_clicked_help",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackNoInternetPopupShown() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_no_internet",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackNoMicPermissionPopupShown() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_no_micpermission",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackNoMicPermissionClosed() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_no_micpermission_closed",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackNoMicPermissionHelpClicked() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_no_micpermission_clicked_help",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }


    /**
     * Sends the event name "listen_live_minutes_problems" with the session id.
     */
    fun trackMinutesProblems() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_minutes_problems",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * Builds the same event name and parameters as trackMinutesProblems, so the two calls produce
     * identical records.
     */
    fun trackMinutesProblemsSecond() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_minutes_problems",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * Mixes value types in one map: a Boolean background flag, two connection counters read from
     * involvementDataStore at call time, and the SIM country code read through the Android
     * context. Like the other events built with forceMetrica, it passes that flag as true.
     */
    fun trackTryConnect(isFromBackground: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_try_connect",
                params = mapOf(
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.BACKGROUND to isFromBackground,
                    Fields.SUCCESSFUL_BACKGROUND_CONNECTIONS to involvementDataStore.getSuccessfulBackgroundConnections(),
                    Fields.FAILED_BACKGROUND_CONNECTIONS to involvementDataStore.getFailedBackgroundConnections(),
                    Fields.SIM_MCC to MccReader.getSimMcc(context),
                ),
                forceMetrica = true,
            )
        )
    }

    /**
     * Uses the childId getter, so the root child is looked up when the timeout is reported.
     */
    fun trackStoppedTimeout() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_stopped_timeout",
                params = mapOf(
                    Fields.CHILD_ID to childId,
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                ),
            )
        )
    }

    /**
     * The map is passed positionally here, as the parameters argument.
     */
    fun trackListeningTenSeconds() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_was_listening_for_10_seconds",
                mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    fun trackStoppedChildSoundError() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_stopped_child_sound_error",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    fun trackChildrenDeniedShown() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_children_denied",
            mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackChildrenDeniedClicked() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_children_denied_clicked",
            mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackChildrenDeniedClosed() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_children_denied_closed",
            mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackChildrenDeniedHelpClicked() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_children_denied_clicked_help",
            mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    /**
     * The error text is sent unchanged under "error" next to the session id.
     */
    fun trackError(error: String) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_error",
                params = mapOf(
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.ERROR to error,
                ),
            )
        )
    }

    /**
     * An Empty event carries no parameters, so unlike most events here it has no session id. It is
     * sent with forceMetrica and needSendFid set.
     */
    fun trackProgressBarStart() {
        analytics.track(
            AnalyticsEvent.Empty(
                name = "listen_live_progress_bar_start",
                forceMetrica = true,
                needSendFid = true,
            )
        )
    }

    /**
     * The four progress-bar finish methods all send "listen_live_progress_bar_finish" and differ
     * only in which keys they fill: reason with details, plus an Int time, reason only, or reason
     * with a Long time. None of them includes the session.
     */
    fun trackProgressBarFinish(reason: String, details: String) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_progress_bar_finish",
                params = mapOf(
                    Fields.REASON to reason,
                    Fields.DETAILS to details,
                ),
                forceMetrica = true,
                needSendFid = true,
            )
        )
    }

    /**
     * The time here is an Int, while trackProgressBarFinishTime passes a Long under the same key.
     */
    fun trackProgressBarFinishWithTime(reason: String, details: String, time: Int) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_progress_bar_finish",
                params = mapOf(
                    Fields.REASON to reason,
                    Fields.DETAILS to details,
                    Fields.TIME to time,
                ),
                forceMetrica = true,
                needSendFid = true,
            )
        )
    }

    fun trackProgressBarFinishReason(reason: String) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_progress_bar_finish",
                params = mapOf(Fields.REASON to reason),
                forceMetrica = true,
                needSendFid = true,
            )
        )
    }

    fun trackProgressBarFinishTime(reason: String, time: Long) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_progress_bar_finish",
                params = mapOf(
                    Fields.REASON to reason,
                    Fields.TIME to time,
                ),
                forceMetrica = true,
                needSendFid = true,
            )
        )
    }

    /**
     * Sends the whole list as one string built by List.toString. Two errors become "[A, B]" in the
     * form given by each ErrorType's toString, and an empty list becomes "[]".
     */
    fun trackPreconditionsFailed(errors: List<ErrorType>) {
        analytics.track(
            AnalyticsEvent.String(
                name = "listen_live_cant_start_cuz_of_preconditions",
                value = errors.toString(),
            )
        )
    }

    /**
     * A mutableMapOf is used so that mode can be added afterwards. The notice flag is "1" when the
     * experiment reports its new variant and "0" otherwise.
     */
    fun trackScreenShown(referer: String, mode: PromoSource?) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_screen_shown",
                params = mutableMapOf(
                    Fields.REFERER to referer,
                    Fields.CHILD_ID to childProvider.getRoot().id,
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.LIVE_SURROUNDING_NOTICE to if (stopSoundExperiment.isNewVariant()) {
                        "1"
                    } else "0",
                ).apply {
                    // A null mode leaves the key absent. Otherwise the key holds the PromoSource
                    // value property.
                    mode?.let {
                        put(Fields.MODE, it.value)
                    }
                },
                forceMetrica = true,
                needSendFid = true,
            )
        )
    }

    /**
     * Same parameter set and flags as trackScreenShown under a different event name. The child id
     * comes from the getter instead of a direct root lookup, which resolves to the same
     * expression.
     */
    fun trackFunctionRecordsOpened(referer: String, mode: PromoSource?) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "open_function_records",
                params = mutableMapOf(
                    Fields.REFERER to referer,
                    Fields.CHILD_ID to childId,
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.LIVE_SURROUNDING_NOTICE to if (stopSoundExperiment.isNewVariant()) {
                        "1"
                    } else "0",
                ).apply {
                    mode?.let {
                        put(Fields.MODE, it.value)
                    }
                },
                forceMetrica = true,
                needSendFid = true,
            )
        )
    }

    /**
     * Uses the key "fromSos", while trackConnectProblems and trackLiveStarted use "isFromSos", so
     * the same flag is split across two keys in the data.
     */
    fun trackListenRequested(fromSos: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_requested",
                mapOf(
                    Fields.FROM_SOS to if (fromSos) "1" else "0",
                    Fields.CHILD_ID to childId,
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                ),
            )
        )
    }

    /**
     * The IPC id is converted with toString, so its original type does not reach the tracker.
     */
    fun trackListenLiveClicked() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_clicked",
                params = mapOf(
                    Fields.IPC to regIpcProvider.getIpcId().toString(),
                    Fields.CHILD_ID to childId,
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.LIVE_SURROUNDING_NOTICE to if (stopSoundExperiment.isNewVariant()) {
                        "1"
                    } else "0",
                ),
                forceMetrica = true
            )
        )
    }

    /**
     * Duration is sent as a Long in seconds, not converted to a string.
     */
    fun trackListenStopped(reason: String, durationInSeconds: Long) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_stopped",
                params = mapOf(
                    Fields.REASON to reason,
                    Fields.DURATION to durationInSeconds,
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                )
            )
        )
    }

    fun trackStoppedMinutesEnded() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_stopped_minutes_ended",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * Builds the same event and session parameter as trackStoppedMinutesEnded, so timer-driven
     * endings are not told apart in this event.
     */
    fun trackStoppedMinutesEndedByTimer() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_stopped_minutes_ended",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * Reports the user's current minutes product from billing state. The map is built eagerly, so
     * billing is queried before track is called.
     */
    fun trackAddMinutesScreenClicked() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_clicked_add_minutes_screen",
                params = mapOf(
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.CURRENT_PRODUCT to when {
                        // The branches are tested top to bottom and the first true one wins. Each
                        // branch calls getBillingInformation again, so there can be up to three
                        // calls. If both the week check and the general unlimited check are true,
                        // the result is "unlim_week", because week is tested first. All false
                        // gives "no_unlim".
                        billingInteractor.getBillingInformation()
                            .isUnlimMinutesDaySubscription() -> "unlim_day"

                        billingInteractor.getBillingInformation()
                            .isUnlimMinutesWeekSubscription() -> "unlim_week"

                        billingInteractor.getBillingInformation()
                            .isUnlimMinutesSubscription() -> "unlim"

                        else -> "no_unlim"
                    },
                )
            )
        )
    }

    fun trackStoppedPopupShown() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "live_popup_child_stopped_shown",
                params = mapOf(
                    Fields.IPC to regIpcProvider.getIpcId().toString(),
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                ),
                forceMetrica = true
            )
        )
    }

    /**
     * Delegates with the action "close" to the shared stopped-popup event.
     */
    fun trackStoppedPopupClosed() {
        trackStoppedPopupClick("close")
    }

    fun trackStoppedPopupHelpClicked() {
        trackStoppedPopupClick("help")
    }

    /**
     * Chooses between two event names rather than sending the state as a parameter.
     */
    fun trackSpeakerToggled(on: Boolean) {
        if (on) {
            analytics.track(
                AnalyticsEvent.Map(
                    name = "listen_live_turn_on_speaker",
                    params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
                )
            )
        } else {
            analytics.track(
                AnalyticsEvent.Map(
                    name = "listen_live_turn_off_speaker",
                    params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
                )
            )
        }
    }

    /**
     * The sound-error popup events use the "fromSos" key. trackSoundErrorHelpClicked sends no SOS
     * flag at all.
     */
    fun trackSoundErrorTryAgainClicked(isFromSos: Boolean) {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_error_clicked_try_again",
            params = mapOf(
                Fields.FROM_SOS to if (isFromSos) "1" else "0",
                Fields.SESSION to liveSessionProvider.getSessionId(),
            )
        )
    }

    fun trackSoundErrorHelpClicked() {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_error_clicked_help",
            params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
        )
    }

    fun trackSoundErrorClosed(isFromSos: Boolean) {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_error_closed",
            params = mapOf(
                Fields.FROM_SOS to if (isFromSos) "1" else "0",
                Fields.SESSION to liveSessionProvider.getSessionId(),
            )
        )
    }

    fun trackSoundErrorShown(isFromSos: Boolean) {
        analytics.trackNamed(
            name = "listen_live_show_popup_sound_error",
            params = mapOf(
                Fields.FROM_SOS to if (isFromSos) "1" else "0",
                Fields.SESSION to liveSessionProvider.getSessionId(),
            )
        )
    }

    /**
     * afterStart is encoded as "1" or "0", in the same way as the SOS flags.
     */
    fun trackStoppedByUser(afterStart: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_stopped_user",
                params = mapOf(
                    Fields.AFTER_START to if (afterStart) "1" else "0",
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                )
            )
        )
    }

    fun trackPopupInfoShown() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_popup_info_shown",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    fun trackPopupInfoClicked() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_popup_info_clicked",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * Sends the IPC id, child id, session id and SOS origin together, with forceMetrica set.
     */
    fun trackLiveStarted(isFromSos: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_started",
                params = mapOf(
                    Fields.IPC to regIpcProvider.getIpcId().toString(),
                    Fields.CHILD_ID to childId,
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.IS_FROM_SOS to if (isFromSos) "1" else "0",
                ),
                forceMetrica = true,
            )
        )
    }

    fun trackSocketClosed() {
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_socket_closed",
                params = mapOf(Fields.SESSION to liveSessionProvider.getSessionId()),
            )
        )
    }

    /**
     * Updates the cache before writing. apply() persists asynchronously, so the in-memory cache is
     * what makes isTrackingAllowed see the new value at once, even before the write reaches disk.
     */
    fun setTrackEventFinished(isNeed: Boolean) {
        trackEventFinishCache = isNeed
        sharedPreferences.edit().putBoolean(Keys.EVENT_FINISH, isNeed).apply()
    }

    /**
     * True only when the app is not locked and the finish flag is false. For example, unlocked
     * with the flag never set gives true, and calling setTrackEventFinished(true) makes it false
     * regardless of lock state.
     */
    fun isTrackingAllowed(): Boolean {
        return !appPreferencesProvider.isLocked && !isTrackEventFinished
    }

    /**
     * The child id here comes from the caller and shadows the property. All other identifiers and
     * the location are passed in, and only the session id is read from a provider.
     */
    fun trackSecondsSpent(
        seconds: Int,
        isUnlimited: Boolean,
        totalSecondsLeft: Int,
        longitude: Double?,
        latitude: Double?,
        safeZoneId: Long?,
        lastCoordTimeStamp: Long?,
        parentId: String,
        childId: String,
        childUid: String,
        isFromSos: Boolean,
    ) {
        // Null coordinates, zone id and timestamp are sent as 0.0 or 0L, so every key is always
        // present. A real zero latitude or longitude looks the same as a missing one.
        analytics.track(
            AnalyticsEvent.Map(
                name = "listen_live_seconds_spent",
                params = mapOf(
                    Fields.SECONDS to seconds.toString(),
                    Fields.SESSION to liveSessionProvider.getSessionId(),
                    Fields.TYPE to if (isFromSos) {
                        "sos"
                    } else {
                        // The SOS origin takes priority over the subscription state.
                        // isFromSos=true with isUnlimited=true gives "sos", false with true gives
                        // "subscription", and false with false gives "minutes".
                        if (isUnlimited) {
                            "subscription"
                        } else {
                            "minutes"
                        }
                    },
                    Fields.SECONDS_TOTAL to totalSecondsLeft,
                    Fields.LONGITUDE to (longitude ?: 0.0),
                    Fields.LATITUDE to (latitude ?: 0.0),
                    Fields.LOCATION_ID to (safeZoneId ?: 0L),
                    Fields.LAST_COORD_TIMESTAMP to (lastCoordTimeStamp ?: 0L),
                    Fields.PARENT_ID to parentId,
                    Fields.CHILD_ID to childId,
                    Fields.CHILD_APP_UID to childUid,
                ),
                forceMetrica = true,
                needSendFid = true,
            )
        )
    }

    /**
     * Written with apply() and not cached, unlike the finish flag.
     */
    fun setFirstStartLiveSoundAround(value: Boolean) {
        sharedPreferences.edit().putBoolean(Keys.FIRST_START_LIVE_SOUND_AROUND, value).apply()
    }

    /**
     * Read straight from SharedPreferences on every call and defaults to false when the key has
     * never been written.
     */
    fun isFirstStartLiveSoundAround(): Boolean {
        return sharedPreferences.getBoolean(Keys.FIRST_START_LIVE_SOUND_AROUND, false)
    }

    /**
     * Parameter keys sent to the trackers. Changing a value renames that key in every event that
     * uses it.
     */
    private object Fields {
        const val IPC = "ipc"
        const val SESSION = "session"
        /**
         * Note that "fromSos" and "isFromSos" are two separate keys, and each event uses only one
         * of them.
         */
        const val FROM_SOS = "fromSos"
        const val IS_FROM_SOS = "isFromSos"
        /**
         * The referer is sent under the short key "ar".
         */
        const val REFERER = "ar"
        const val WITH = "with"
        const val MODE = "mode"
        const val CHILD_ID = "child_id"
        const val DETAILS = "details"
        const val TIME = "time"
        const val REASON = "reason"
        const val ERROR = "error"
        const val AFTER_START = "afterStart"
        const val CURRENT_PRODUCT = "current_product"
        const val ACTION = "action"
        const val SECONDS = "seconds"
        const val TYPE = "type"
        const val SECONDS_TOTAL = "seconds_total"
        const val LONGITUDE = "longitude"
        const val LATITUDE = "latitude"
        const val LOCATION_ID = "location_id"
        const val LAST_COORD_TIMESTAMP = "last_coord_ts"
        const val PARENT_ID = "parent_id"
        const val CHILD_APP_UID = "child_uid"
        const val SUCCESSFUL_BACKGROUND_CONNECTIONS = "successful_background_connections"
        const val FAILED_BACKGROUND_CONNECTIONS = "failed_background_connections"
        const val BACKGROUND = "is_background"
        const val SIM_MCC = "sim_mcc"
        const val PRODUCT = "product"
        const val DURATION = "duration"
        const val LIVE_SURROUNDING_NOTICE = "live_surrounding_notice"
    }

    /**
     * SharedPreferences keys. Changing a value here makes previously stored flags read as their
     * default false.
     */
    private object Keys {
        const val EVENT_FINISH = "track_event_finish"
        const val FIRST_START_LIVE_SOUND_AROUND = "first_start_live_sound_around"
    }
}
