/*
 * Reports warning-related user activity to the analytics tracker as map events, each tagged with
 * the warning's internal type. Two pieces of per-instance state tie calls together. A list of
 * child ids limits the map preview event to one per child. A flag set when the warnings popup is
 * closed lets the next trackWarningsOnMapCheckIfNeeded call send one follow-up event, so a close
 * click must come before the check. Click events take their clicked_on label from getActionName,
 * which looks it up by warning type and action.
 */
package org.nordatra.warnings.parent.data

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.warnings.parent.api.WarningsAnalytics
import org.nordatra.warnings.parent.api.model.WarningType

internal class AnalyticsFacade(
    private val analytics: AnalyticsTracker
) : WarningsAnalytics {

    /**
     * Set only by a CLOSE click and cleared by trackWarningsOnMapCheckIfNeeded, so one close
     * yields at most one map check event, however often the check is called.
     */
    private var shouldTrackAfterClose: Boolean = false
    /**
     * Child ids whose preview event was already sent; nothing in this class removes entries, so
     * each child is reported once for the life of this instance.
     */
    private var trackedChildIds: MutableList<String> = mutableListOf()

    override fun trackWarningPreviewShown(childId: String, warningType: WarningType) {
        if (trackedChildIds.contains(childId)) {
            return
        }
        analytics.trackMap(
            action = "child_app_status_on_map",
            additionalData = mapOf(
                "status" to warningType.internalType,
                "childId" to childId
            ),
            unique = true
        )
        // Added only after the tracker call returns, so if trackMap throws, the child is not
        // marked and a later call tries again.
        trackedChildIds.add(childId)
    }

    fun trackWarningsScreenShown(warningType: WarningType) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "child_app_status_not_ok_popup_shown",
                additionalData = mapOf("status" to warningType.internalType),
                addLocaleData = true
            )
        )
    }

    fun trackWarningsScreenClicked(warningType: WarningType, action: ScreenClickAction) {
        // Both branches send the same popup_closed action; only non-CLOSE clicks add a clicked_on
        // label.
        when (action) {
            ScreenClickAction.CLOSE -> {
                analytics.track(
                    event = AnalyticsEvent.Map(
                        action = "child_app_status_not_ok_popup_closed",
                        additionalData = mapOf("status" to warningType.internalType),
                        addLocaleData = true
                    )
                )
            }
            else -> {
                // A null name, for combinations getActionName does not map, is sent as an empty
                // clicked_on value; for example, UNINSTALLED with DONE gives clicked_on = "".
                val actionName: String? = getActionName(warningType, action)
                analytics.track(
                    event = AnalyticsEvent.Map(
                        action = "child_app_status_not_ok_popup_closed",
                        additionalData = mapOf(
                            "status" to warningType.internalType,
                            "clicked_on" to (actionName ?: "")
                        ),
                        addLocaleData = true
                    )
                )
            }
        }
        // Arms the follow-up check event; other actions leave an already-set flag as it is.
        if (action == ScreenClickAction.CLOSE) {
            shouldTrackAfterClose = true
        }
    }

    fun trackWarningsNotFixedHelpClicked() {
        //not implemented yet
    }

    fun trackWarningsNotFixedShown() {
        //not implemented yet
    }

    fun trackWarningsOnMapCheckIfNeeded(warningType: WarningType) {
        if (shouldTrackAfterClose) {
            // Cleared before tracking so that one close produces at most one check event.
            shouldTrackAfterClose = false
            analytics.track(
                event = AnalyticsEvent.Map(
                    action = "child_app_status_on_map_check",
                    additionalData = mapOf("status" to warningType.internalType),
                    addLocaleData = true
                )
            )
        }
    }

    override fun trackWarningClick(source: String) {
        //not implemented yet
    }

    /**
     * The same action can yield different labels depending on the type. For example, HELP gives
     * how_to_talk_to_child for UNINSTALLED but get_help for GEO_OFF or OLD_PHONE_COORD, and any
     * type not listed gives null.
     */
    private fun getActionName(warningType: WarningType, action: ScreenClickAction): String? =
        when (warningType) {
            WarningType.UNINSTALLED -> {
                when (action) {
                    ScreenClickAction.HELP -> "how_to_talk_to_child"
                    ScreenClickAction.COPY_CODE -> "copy_code"
                    ScreenClickAction.SEND_LINK -> "sent_link"
                    else -> null
                }
            }
            WarningType.GEO_OFF,
            WarningType.INACCURATE_LOCATION,
            WarningType.GEO_INACCURATE,
            WarningType.WAITING,
            WarningType.INTERNET -> {
                when (action) {
                    ScreenClickAction.HELP -> "get_help"
                    ScreenClickAction.DONE -> "got_it"
                    else -> null
                }
            }

            WarningType.MULTIPLE,
            WarningType.STATISTICS,
            WarningType.WIFI_OFF,
            WarningType.SIGNAL,
            WarningType.STALE,
            WarningType.NOTIFICATIONS,
            WarningType.DISCHARGED_PHONE,
            WarningType.DISCHARGED_WATCH -> {
                // Only the two discharged types turn DONE into turn_on_notifications; the other
                // six types in this group, NOTIFICATIONS included, report got_it.
                val isCheckNotificationActions = warningType in listOf(
                    WarningType.DISCHARGED_PHONE,
                    WarningType.DISCHARGED_WATCH
                )
                when (action) {
                    ScreenClickAction.DONE -> {
                        if (isCheckNotificationActions) "turn_on_notifications" else "got_it"
                    }
                    ScreenClickAction.NOT_SHOW -> "dont_show_again"
                    else -> null
                }
            }
            WarningType.OLD_PHONE_COORD,
            WarningType.OLD_WATCH_COORD -> {
                when (action) {
                    ScreenClickAction.MESSAGE -> "send_template_message"
                    ScreenClickAction.CHAT -> "open_chat"
                    ScreenClickAction.HELP -> "get_help"
                    else -> null
                }
            }
            else -> null
        }
}
