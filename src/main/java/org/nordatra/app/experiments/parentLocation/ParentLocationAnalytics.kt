/*
 * Each method turns one user action in the parent-location experiment into a single
 * AnalyticsTracker.track call with a fixed action string. Methods with nothing to add send
 * AnalyticsEvent.Empty. Methods that carry a result, an option or coordinates send
 * AnalyticsEvent.Map with an extra data map. The class holds no state besides the tracker, so its
 * methods can be called in any order and repeated calls send repeated events.
 */
package org.nordatra.app.experiments.parentLocation

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.maps.common.model.MapLocation

/**
 * Sends parent-location experiment events through AnalyticsTracker.
 */
internal class ParentLocationAnalytics(
    private val analytics: AnalyticsTracker
) {
    fun trackPermissionPopupShown() {
        analytics.track(
            event = AnalyticsEvent.Empty(
                action = "pingo_parent_geo_popup_shown"
            )
        )
    }

    fun trackPermissionPopupCloseClicked() {
        analytics.track(
            event = AnalyticsEvent.Empty(
                action = "pingo_parent_geo_popup_closed"
            )
        )
    }

    fun trackPermissionPopupAllowClicked() {
        analytics.track(
            event = AnalyticsEvent.Empty(
                action = "pingo_parent_geo_popup_clicked_allow"
            )
        )
    }

    /**
     * The boolean becomes "allow" or "dont_allow" under the "result" key; for example, isGranted =
     * false sends result = dont_allow.
     */
    fun trackPermissionPopupResult(isGranted: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "pingo_parent_geo_permission_result",
                additionalData = mapOf("result" to if (isGranted) "allow" else "dont_allow")
            )
        )
    }

    fun trackSourcesSettingShown() {
        analytics.track(
            event = AnalyticsEvent.Empty(
                action = "pingo_parent_geo_sources_shown"
            )
        )
    }

    /**
     * Uses the same allow/dont_allow encoding as the permission result but under a separate
     * action, so the two can be told apart.
     */
    fun trackSourcesSettingResult(isGranted: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "pingo_parent_geo_sources_result",
                additionalData = mapOf("result" to if (isGranted) "allow" else "dont_allow")
            )
        )
    }

    fun trackFocusButtonOnboardingStateShown() {
        analytics.track(
            AnalyticsEvent.Empty(
                action = "parent_on_map_cloud_shown"
            )
        )
    }


    fun trackFocusButtonClicked(
        parentLocation: MapLocation?,
        childLocation: MapLocation?,
        isChildOnlyIcon: Boolean
    ) {
        // Coordinates are sent only when both locations are known. If either one is null, the
        // "event" entry becomes an empty map, so a single location is never reported on its own.
        val eventParameters = if (parentLocation != null && childLocation != null) {
            mapOf(
                "parent_location" to mapOf(
                    "latitude" to parentLocation.latitude,
                    "longitude" to parentLocation.longitude
                ),
                "child_location" to mapOf(
                    "latitude" to childLocation.latitude,
                    "longitude" to childLocation.longitude
                )
            )
        } else {
            mapOf()
        }

        // The nested coordinate map goes under "event". The child_only flag is always included,
        // even when the coordinates are left out.
        analytics.track(
            AnalyticsEvent.Map(
                action = "parent_on_map_zoom_icon_clicked",
                additionalData = mapOf(
                    "event" to eventParameters,
                    "child_only" to isChildOnlyIcon
                )
            )
        )
    }

    /**
     * isNew selects "new" or "old" as the value of the "option" key.
     */
    fun trackFocusButtonShown(isNew: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "parent_on_map_zoom_icon_shown",
                additionalData = mapOf("option" to if (isNew) "new" else "old")
            )
        )
    }
}
