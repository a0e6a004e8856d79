/*
 * Turns child-app status warnings and status-popup interactions into analytics events sent through
 * the injected tracker. Each warning callback is logged at most once per child id. Popup shows and
 * popup actions are logged with the warning's status string. Closing a popup with CLOSE sets a
 * one-shot flag, and the next call to trackCheckOnMap uses it up by logging a check event.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent

internal class ChildStatusAnalytics(private val analytics: AnalyticsTracker2) : WarningCallback {

    /**
     * Child ids already reported by onWarning. The list only grows, so each id is logged once for
     * the life of this object, whatever warning type arrives later.
     */
    private var warnedChildIds: MutableList<String> = mutableListOf()
    /**
     * Set by trackPopupAction when a popup is closed with CLOSE and cleared by the next
     * trackCheckOnMap, so one close yields at most one check event.
     */
    private var checkPending = false

    override fun onSource(source: String) {
    }

    override fun onWarning(childId: String, warningType: WarningType) {
        if (warnedChildIds.contains(childId)) return
        warnedChildIds.add(childId)

        analytics.logMap(
            name = "child_app_status_on_map",
            params = mapOf(
                "status" to warningType.status(),
                "childId" to childId
            ),
            true,
            true
        )
    }

    fun onResume() {

    }

    fun onPause() {

    }

    /**
     * Logs only if a CLOSE has happened since the last check; a call with nothing pending does
     * nothing.
     */
    fun trackCheckOnMap(warningType: WarningType) {
        if (checkPending) {
            checkPending = false

            analytics.log(
                AnalyticsEvent.Map(
                    "child_app_status_on_map_check",
                    mapOf(
                        "status" to warningType.status()
                    ),
                    true
                )
            )
        }
    }

    fun trackPopupShown(warningType: WarningType, referrer: String?) {
        // A null referrer is sent as the text "null", because toString on a nullable value returns
        // that string.
        analytics.log(
            AnalyticsEvent.Map(
                "child_app_status_not_ok_popup_shown",
                mapOf(
                    "status" to warningType.status(),
                    "ar" to referrer.toString(),
                ),
                true
            )
        )
    }

    fun trackPopupAction(warningType: WarningType, action: AnalyticsAction) {
        // CLOSE sends the closed event with the status only. Any other action sends the same event
        // name with a clicked_on label chosen below.
        val event = if (action == AnalyticsAction.CLOSE) AnalyticsEvent.Map(
            "child_app_status_not_ok_popup_closed",
            mapOf(
                "status" to warningType.status()
            ),
            true
        ) else {
            // Maps the warning type and action to a button label. Combinations not listed, such as
            // STALE with CHAT, give null, which becomes an empty string.
            val buttonName = when (warningType) {
                WarningType.DISCHARGED_PHONE,
                WarningType.DISCHARGED_WATCH,
                WarningType.NOTIFICATIONS,
                WarningType.STALE,
                WarningType.MULTIPLE,
                WarningType.STATISTICS,
                WarningType.WIFI_OFF,
                WarningType.SIGNAL -> {
                    val isDischarged = warningType in listOf(
                        WarningType.DISCHARGED_PHONE,
                        WarningType.DISCHARGED_WATCH
                    )
                    when (action) {
                        // For example, DISCHARGED_WATCH with DONE gives turn_on_notifications,
                        // while STALE with DONE gives got_it.
                        AnalyticsAction.DONE -> if (isDischarged) "turn_on_notifications" else "got_it"
                        AnalyticsAction.NOT_SHOW -> "dont_show_again"
                        else -> null
                    }
                }
                WarningType.OLD_PHONE_COORD,
                WarningType.OLD_WATCH_COORD -> {
                    when(action) {
                        AnalyticsAction.CHAT -> "open_chat"
                        AnalyticsAction.MESSAGE -> "send_template_message"
                        AnalyticsAction.HELP -> "get_help"
                        else -> null
                    }
                }
                WarningType.GEO_OFF,
                WarningType.GEO_INACCURATE,
                WarningType.INACCURATE_LOCATION,
                WarningType.WAITING,
                WarningType.INTERNET -> when(action) {
                    AnalyticsAction.HELP -> "get_help"
                    AnalyticsAction.DONE -> "got_it"
                    else -> null
                }
                WarningType.UNINSTALLED -> when (action) {
                    AnalyticsAction.HELP -> "how_to_talk_to_child"
                    AnalyticsAction.SEND_LINK -> "sent_link"
                    AnalyticsAction.COPY_CODE -> "copy_code"
                    else -> null
                }
                else -> null
            } ?: ""
            AnalyticsEvent.Map(
                "child_app_status_not_ok_popup_closed",
                mapOf(
                    "status" to warningType.status(),
                    "clicked_on" to buttonName,
                ),
                true
            )
        }

        analytics.log(event)

        // The flag is set after logging, so the closed event always comes before the check event
        // that trackCheckOnMap sends next.
        if (action == AnalyticsAction.CLOSE)
            checkPending = true
    }

    fun trackDisabledBanDeletion() {
        analytics.logEvent("child_disabled_ban_deletion", true, true)
    }

    /**
     * The status always comes from MDM_LOCKING_ENABLED, not from a warning type passed in by the
     * caller.
     */
    fun trackNotOkPopupClicked() {
        analytics.logMap(
            name = "child_app_status_not_ok_popup_clicked",
            params = mapOf(
                "status" to WarningType.MDM_LOCKING_ENABLED.status()
            ),
            true
        )
    }
}
