package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** The places' analytics events. */
class PlacesAnalytics(private val analyticsTracker: AnalyticsTracker) {

    // The event names are a guess.
    /** A place's notifications were switched, with whether the app is bought, from the screen [from]. */
    fun trackNotificationsTurnedOn(isOn: Boolean, isBought: Boolean, from: String) {
        analyticsTracker.logEventWithParams(
            "zones_notify_switched",
            mapOf("state" to isOn, "bought" to isBought, "from" to from),
        )
    }

    /** The places screen (91) started. */
    fun trackScreenStart() = analyticsTracker.logEvent("zones_screen_start")

    /** The list of places showed, opened from [referrer]. */
    fun trackPlacesShown(referrer: String?) =
        analyticsTracker.logEventWithParams("zones_list_shown", mapOf("from" to (referrer ?: "")))

    /** A child with no places got "add the first place" (home), opened from [referrer]. */
    fun trackAddHomeShown(referrer: String?) =
        analyticsTracker.logEventWithParams("zones_add_home_shown", mapOf("from" to (referrer ?: "")))

    /** The "add the school" cloud showed over the list. */
    fun trackContentShown() = analyticsTracker.logEvent("zones_popup_cloud_shown")

    fun trackPopupCloudCancelled() = analyticsTracker.logEvent("zones_popup_cloud_cancelled")

    fun trackDataError() = analyticsTracker.logEvent("zones_data_error")

    fun trackNetworkError() = analyticsTracker.logEvent("zones_network_error")

    /** A zone was deleted and the "place deleted" dialog showed. */
    fun trackPlaceDeleted() = analyticsTracker.logEvent("zones_place_deleted")

    fun trackDeleteDialogCancelled() = analyticsTracker.logEvent("zones_place_deleted_dialog_cancelled")

    /** A zone's notifications were asked [requested] and are now [state] (the opposite when the change failed). */
    fun trackNotifyChange(requested: Boolean, state: Boolean, from: String) =
        analyticsTracker.logEventWithParams(
            "zones_notify_changed",
            mapOf("requested" to requested, "state" to state, "from" to from),
        )
}
