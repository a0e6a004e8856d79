/*
 * Builds analytics events for the noise signal feature and hands them to the injected tracker.
 * Event parameters come from billing state, the current child record, the signal interactor's
 * remaining count and paid flag, and the child's muted mode. Every event is built fresh at call
 * time, so values reflect state at that moment and nothing is cached between calls. Methods that
 * read muted mode are suspend functions and must run inside a coroutine, while the others can be
 * called from any thread context the collaborators allow.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/**
 * Holds only the injected collaborators and no mutable state, so each tracking method can be
 * called in any order and any number of times.
 */
class SignalAnalyticsFacade(
    private val tracker: AnalyticsTracker,
    private val billingInteractor: SubscriptionManager,
    private val childrenUtils: ChildRepository2,
    private val signalInternalInteractor: SignalInternalInteractor,
    private val childInfoProvider: ChildInfoProvider,
) {

    /**
     * The four onboarding events share one parameter shape: has_subscription as a Boolean and
     * child_sound_status as "off" when the child is muted, otherwise "on". This is the same pair
     * that getUnlimParams builds, written out inline.
     */
    suspend fun trackClosedOnboarding() = tracker.trackMap(
        "noise_welcome_screen_closed",
        mapOf(
            "has_subscription" to billingInteractor.getFilteredBillingInformation().isAppBought(),
            "child_sound_status" to if (childInfoProvider.isChildMutedMode()) "off" else "on"
        ),
        true,
        true,
    )

    suspend fun trackFreeUnlimOnboardingGift() = tracker.trackMap(
        "noise_welcome_screen_gift",
        mapOf(
            "has_subscription" to billingInteractor.getFilteredBillingInformation().isAppBought(),
            "child_sound_status" to if (childInfoProvider.isChildMutedMode()) "off" else "on"
        ),
        true,
        true,
    )

    suspend fun trackBtnClickedOnboarding() = tracker.trackMap(
        "noise_welcome_screen_clicked",
        mapOf(
            "has_subscription" to billingInteractor.getFilteredBillingInformation().isAppBought(),
            "child_sound_status" to if (childInfoProvider.isChildMutedMode()) "off" else "on"
        ),
        true,
        true,
    )

    suspend fun trackShowedOnboarding() = tracker.trackMap(
        "noise_welcome_screen_shown",
        mapOf(
            "has_subscription" to billingInteractor.getFilteredBillingInformation().isAppBought(),
            "child_sound_status" to if (childInfoProvider.isChildMutedMode()) "off" else "on"
        ),
        true,
        true,
    )

    /* ********************* Signal sent ************************* */

    suspend fun trackSignalSent() {
        // The map is mutable and typed String to Any so the unlim pair can be merged in. paid and
        // trial are sent as the strings "1" or "0", not as Booleans.
        val map = mutableMapOf<String, Any>(
            "signals_left" to getSignalsLeft(),
            "childId" to getChildId(),
            "childUid" to getDeviceUid(),
            "paid" to if (billingInteractor.getFilteredBillingInformation().isAppBought()) "1" else "0",
            "trial" to if (billingInteractor.getFilteredBillingInformation().isTrial()) "1" else "0",
        )
        // The added keys do not overlap the five base keys, so nothing is overwritten. The event
        // ends up with seven parameters.
        map.putAll(getUnlimParams())
        tracker.trackMap("noise_sent", map, true, true)
    }

    /**
     * Not a suspend function, so it carries only the five base keys and no has_subscription or
     * child_sound_status.
     */
    fun trackSignalRequested() {
        tracker.track(AnalyticsEvent.Map("noise_requested", buildAnalyticsParams(), true, true))
    }

    fun trackSignalNotSentProblems() {
        tracker.track(AnalyticsEvent.Map("noise_not_sent_problems", buildAnalyticsParams(), true, true))
    }

    fun trackSignalNotSentConnection() {
        tracker.track(
            AnalyticsEvent.Map(
                "noise_not_sent_connection",
                buildAnalyticsParams(),
                true,
                true
            )
        )
    }

    // "paid" here comes from the signal interactor, not from the billing state
    private fun buildAnalyticsParams(): Map<String, Any?> = mapOf(
        "signals_left" to getSignalsLeft(),
        "childId" to getChildId(),
        "childUid" to getDeviceUid(),
        "paid" to if (signalInternalInteractor.hasPaidAccess()) "1" else "0",
        "trial" to if (billingInteractor.getFilteredBillingInformation().isTrial()) "1" else "0",
    )

    /**
     * Uses the same five keys as noise_sent but reads paid from billing. It adds no unlim pair, so
     * it can run outside a coroutine.
     */
    fun trackFreeSignalsEnd() {
        val params = mutableMapOf<String, Any>(
            "signals_left" to getSignalsLeft(),
            "childId" to getChildId(),
            "childUid" to getDeviceUid(),
            "paid" to if (billingInteractor.getFilteredBillingInformation().isAppBought()) "1" else "0",
            "trial" to if (billingInteractor.getFilteredBillingInformation().isTrial()) "1" else "0",
        )
        tracker.trackMap("free_signals_end", params, true, true)
    }

    /**
     * Returns a read-only copy through toMap, so callers cannot change the shared pair.
     */
    private suspend fun getUnlimParams(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["has_subscription"] = billingInteractor.getFilteredBillingInformation().isAppBought()
        map["child_sound_status"] = if (childInfoProvider.isChildMutedMode()) "off" else "on"
        return map.toMap()
    }

    /* ********************* Signal received ************************* */

    fun trackSignalPushOpen() {
        // Sends the event name with no parameters.
        tracker.trackEmpty("noise_push_open", true, true)
    }

    fun trackSignalPushSent() {
        tracker.trackEmpty("noise_push_sent", true, true)
    }

    /**
     * The caller's referer string is passed through unchanged under the key "ar".
     */
    fun trackOpenFunctionSignal(referer: String) {
        tracker.track(
            AnalyticsEvent.Map(
                "open_function_noise",
                mapOf("ar" to referer),
                true,
                true,
            )
        )
    }

    /**
     * Passes the two trailing flags as true, false, unlike most events here, which pass true,
     * true.
     */
    suspend fun trackOpenParentSignal() {
        val params = getUnlimParams()
        tracker.trackMap(
            "parent_noise_screen",
            params,
            true,
            false,
        )
    }

    /**
     * Passes both trailing flags as false.
     */
    suspend fun trackCloseParentSignal() {
        val params = getUnlimParams()
        tracker.trackMap(
            "noise_screen_clicked_back",
            params,
            false,
            false,
        )
    }

    /**
     * The "ar" value is fixed to "signal" for the locked popup and its buy action, with the
     * current remaining count alongside.
     */
    fun trackFunctionLockedPopup() {
        tracker.track(
            AnalyticsEvent.Map(
                "function_locked_popup",
                mapOf(
                    "ar" to "signal",
                    "signals_left" to getSignalsLeft()
                ),
                true,
                true,
            )
        )
    }

    fun trackFunctionLockedPopupBuy() {
        tracker.track(
            AnalyticsEvent.Map(
                "function_locked_popup_buy",
                mapOf(
                    "ar" to "signal",
                    "signals_left" to getSignalsLeft()
                ),
                true,
                true,
            )
        )
    }

    /**
     * activated is sent as a raw Boolean, not as the "1"/"0" strings used for paid and trial.
     */
    fun trackSignalSwitchClicked(isActivated: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                "noise_switch_clicked",
                mapOf(
                    "activated" to isActivated
                ),
                true,
                true,
            )
        )
    }

    fun trackSignalSwitchSeen(isActivated: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                "noise_switch_seen",
                mapOf(
                    "activated" to isActivated,
                    "has_subscription" to billingInteractor.getFilteredBillingInformation().isAppBought()
                ),
                true,
                true,
            )
        )
    }

    /**
     * Reads the child from the repository on each call, and a null childId becomes an empty
     * string. Each event therefore makes separate getChild calls for the id and the uid.
     */
    private fun getChildId() = childrenUtils.getChild().childId.orEmpty()

    private fun getDeviceUid(): String = childrenUtils.getChild().deviceUid.orEmpty()

    /**
     * Queried on every event, so two events built back to back can report different counts if a
     * signal is used in between.
     */
    private fun getSignalsLeft(): Int {
        return signalInternalInteractor.getRemainingSignals()
    }

    private companion object
}
