/*
 * Sends SOS-screen and overlay-permission analytics events to an AnalyticsTracker. Each method
 * builds exactly one event with a fixed action name from the companion object: Map events carry
 * child identifiers, a button or a result, while Empty events carry only the action. Most methods
 * pass two extra true values positionally to the event; trackPushDelivered,
 * sendButtonClickAnalyticsEvent and trackSosScreenShownToParent leave them at their defaults. No
 * state is kept, so calls may come in any order.
 */
package org.nordatra.app.separation.sos

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class SosAnalytics(private val analytics: AnalyticsTracker) {

    /**
     * Uses the same childId and childUid keys as the other child-scoped events in this class.
     */
    fun trackPushDelivered(childId: String, childUid: String) {
        analytics.track(AnalyticsEvent.Map(
            action = SOS_PUSH_DELIVERED,
            additionalData = mapOf(
                "childId" to childId,
                "childUid" to childUid,
            )
        ))
    }

    fun trackSosViewOnMapShowed(childId: String, childUid: String) {
        // The two positional true values fill the Map parameters that follow additionalData; what
        // they control is defined by AnalyticsEvent.
        analytics.track(AnalyticsEvent.Map(
            action = SOS_VIEW_ON_MAP_SHOWED,
            additionalData = mapOf(
                "childId" to childId,
                "childUid" to childUid,
            ), true, true
        ))
    }

    fun trackSosCanceledPopupShowed(childId: String, childUid: String) {
        analytics.track(AnalyticsEvent.Map(
            action = SOS_CANCELED_BY_CHILD_POPUP_SHOWED,
            additionalData = mapOf(
                "childId" to childId,
                "childUid" to childUid,
            ), true, true
        ))
    }

    fun trackSosCanceledPopupGoToMapButtonClicked(childId: String, childUid: String) {
        analytics.track(AnalyticsEvent.Map(
            action = GO_TO_MAP_SOS_CANCELED_POPUP_BUTTON_CLICKED,
            additionalData = mapOf(
                "childId" to childId,
                "childUid" to childUid
            ), true, true
        ))
    }

    /**
     * The action sent is sos_map_clicked_parent.
     */
    fun trackSosCanceledOnMap(childId: String, childUid: String) {
        analytics.track(AnalyticsEvent.Map(
            action = SOS_MAP_CLICKED_PARENT,
            additionalData = mapOf(
                "childId" to childId,
                "childUid" to childUid,
            ), true, true
        ))
    }

    fun trackOverlayPermissionPopupShowed() {
        // Empty events have no payload; the flags follow action positionally.
        analytics.track(AnalyticsEvent.Empty(
            action = OVERLAY_PERMISSION_POPUP_SHOWED,
            true, true,
        ))
    }

    fun trackOverlayPermissionPopupClosed() {
        analytics.track(AnalyticsEvent.Empty(
            action = OVERLAY_PERMISSION_POPUP_CLOSED,
            true, true,
        ))
    }

    fun trackOverlayPermissionAllowClicked() {
        analytics.track(AnalyticsEvent.Empty(
            action = OVERLAY_PERMISSION_ALLOW_CLICKED,
            true, true
        ))
    }

    fun trackOverlayPermissionResult(isPermissionGranted: Boolean) {
        // Maps the boolean to one of two strings, e.g. false sends result=dont_allow.
        val result: String = if (isPermissionGranted) "allow" else "dont_allow"
        analytics.track(AnalyticsEvent.Map(
            action = OVERLAY_PERMISSION_RESULT,
            additionalData = mapOf(
                "result" to result
            ), true, true
        ))
    }


    /**
     * Action names sent to the tracker; the overlay-permission ones use the
     * pingo_parent_notifications prefix rather than an overlay name.
     */
    companion object {
        const val SOS_PUSH_DELIVERED = "sos_push_delivered"
        const val SOS_VIEW_ON_MAP_SHOWED = "sos_screen_on_map_show"
        const val SOS_CANCELED_BY_CHILD_POPUP_SHOWED = "sos_off_by_child_screen_show"
        const val GO_TO_MAP_SOS_CANCELED_POPUP_BUTTON_CLICKED =
            "sos_off_by_child_screen_map_button"
        const val SOS_MAP_CLICKED_PARENT = "sos_map_clicked_parent"
        const val OVERLAY_PERMISSION_POPUP_SHOWED = "pingo_parent_notifications_popup_shown"
        const val OVERLAY_PERMISSION_POPUP_CLOSED = "pingo_parent_notifications_popup_closed"
        const val OVERLAY_PERMISSION_ALLOW_CLICKED =
            "pingo_parent_notifications_popup_clicked_allow"
        const val OVERLAY_PERMISSION_RESULT = "pingo_parent_notifications_permission_result"

        /**
         * Used only by the two methods after the companion object, which send without the extra
         * flags.
         */
        const val SOS_SCREEN_CLICKED_PARENT = "sos_screen_clicked_parent"
        const val SOS_SCREEN_SHOW_PARENT = "sos_screen_show_parent"
    }

    /**
     * button is sent unchanged next to the child ids, and childDeviceUid goes under the childUid
     * key.
     */
    fun sendButtonClickAnalyticsEvent(button: String, childDeviceUid: String, childId: String) {
        analytics.track(
            AnalyticsEvent.Map(
                action = SOS_SCREEN_CLICKED_PARENT,
                additionalData = mapOf(
                    "childId" to childId,
                    "childUid" to childDeviceUid,
                    "button" to button,
                )
            )
        )
    }

    /**
     * Same payload keys as sendButtonClickAnalyticsEvent, minus button.
     */
    fun trackSosScreenShownToParent(childId: String, childDeviceUid: String) {
        analytics.track(
            AnalyticsEvent.Map(action = SOS_SCREEN_SHOW_PARENT, additionalData = mapOf(
                "childId" to childId, "childUid" to childDeviceUid)
            )
        )
    }
}
