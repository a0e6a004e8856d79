package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.warnings.parent.api.model.Warning

/**
 * The status card's events (StatusCardInteractorImpl tracks the state it shows, each time the
 * state's kind changes; StatusCardViewStateCreator the card's clicks): the child's place and phone,
 * or the warning the card shows.
 */
class StatusCardAnalytics(private val analyticsTracker: AnalyticsTracker) {

    private fun locationParams(phoneInfo: PhoneInfo?, analyticsData: AnalyticsData): Map<String, Any?> = mapOf(
        "status_time" to analyticsData.statusTimeSeconds,
        "movement" to analyticsData.movementType?.name?.lowercase(),
        "place" to analyticsData.placeType?.title,
        "battery" to phoneInfo?.battery,
        "ring_mode" to phoneInfo?.ringMode?.name?.lowercase(),
        "wifi" to phoneInfo?.isWifiConnected,
    )

    fun trackLocation(phoneInfo: PhoneInfo?, analyticsData: AnalyticsData) {
        analyticsTracker.trackMap("geo_status_card_shown", locationParams(phoneInfo, analyticsData))
    }

    fun sendWarning(warning: Warning) {
        analyticsTracker.trackMap("geo_status_card_warning_shown", mapOf("warning" to warning.screenName))
    }

    fun onCardClicked(phoneInfo: PhoneInfo?, analyticsData: AnalyticsData) {
        analyticsTracker.trackMap("geo_status_card_clicked", locationParams(phoneInfo, analyticsData))
    }

    fun onAddPlaceClicked(phoneInfo: PhoneInfo?, analyticsData: AnalyticsData) {
        analyticsTracker.trackMap("geo_status_card_add_place_clicked", locationParams(phoneInfo, analyticsData))
    }

    fun onWarningClicked(warning: Warning) {
        analyticsTracker.trackMap("geo_status_card_warning_clicked", mapOf("warning" to warning.screenName))
    }
}
