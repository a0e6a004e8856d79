/*
 * Sends the parent geolocation flow's analytics events through AnalyticsTracker. Events without
 * data use AnalyticsEvent.Empty, and those with parameters use AnalyticsEvent.Map. Each call
 * builds and sends exactly one event.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class ParentGeoAnalytics(
    private val analytics: AnalyticsTracker,
) {

    fun trackSourcesShown() {
        analytics.track(
            AnalyticsEvent.Empty("pingo_parent_geo_sources_shown", true)
        )
    }

    /**
     * The Boolean is reported as "allow" or "dont_allow" rather than true or false.
     */
    fun trackSourcesResult(isGranted: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                "pingo_parent_geo_sources_result",
                mapOf(
                    "result" to if (isGranted) "allow" else "dont_allow"
                ),
                true
            )
        )
    }

    /**
     * Same result encoding as trackSourcesResult, under a separate event name.
     */
    fun trackPermissionResult(isGranted: Boolean) {
        analytics.track(
            AnalyticsEvent.Map(
                "pingo_parent_geo_permission_result",
                mapOf(
                    "result" to if (isGranted) "allow" else "dont_allow"
                ),
                true
            )
        )
    }

    fun trackPopupShown() {
        analytics.track(
            AnalyticsEvent.Empty("pingo_parent_geo_popup_shown", true)
        )
    }

    fun trackPopupClosed() {
        analytics.track(
            AnalyticsEvent.Empty("pingo_parent_geo_popup_closed", true)
        )
    }

    fun trackPopupAllowClicked() {
        analytics.track(
            AnalyticsEvent.Empty("pingo_parent_geo_popup_clicked_allow", true)
        )
    }

    fun trackParentOnMapZoomIconClicked(parentLocation: GeoPoint?, childLocation: GeoPoint?, isChildOnlyIcon: Boolean) {
        // If either location is null, "event" is an empty map, with no partial coordinates. Each
        // location otherwise becomes a nested map of latitude and longitude.
        val event = if (parentLocation == null || childLocation == null) emptyMap() else mapOf(
            "parent_location" to mapOf(
                "latitude" to parentLocation.latitude,
                "longitude" to parentLocation.longitude
            ),
            "child_location" to mapOf(
                "latitude" to childLocation.latitude,
                "longitude" to childLocation.longitude
            )
        )

        // child_only is sent even when the location map is empty.
        analytics.track(
            AnalyticsEvent.Map(
                "parent_on_map_zoom_icon_clicked",
                mapOf(
                    "event" to event,
                    "child_only" to isChildOnlyIcon
                ),
                true
            )
        )
    }
}
