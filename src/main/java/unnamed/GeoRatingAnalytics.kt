/*
 * Reports geo-rating popup actions to analytics. track sends SEND through the map main analytics
 * provider and every other action through the analytics tracker. Both paths use a payload from
 * buildAnalytics, which holds the days since the selected child and the current parent registered,
 * plus rate and comment fields whose shape depends on the action.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.auth.ParentUser
import org.nordatra.family.parent.ChildrenUtils
import java.time.ZoneId
import java.time.ZonedDateTime

class GeoRatingAnalytics(
    private val analyticsTracker: AnalyticsTracker,
    private val childrenUtils: ChildrenUtils,
    private val userProvider: UserProvider,
    private val mapMainAnalyticsProvider: MapMainAnalyticsProvider
) {
    fun track(
        geoRatingAnalyticsType: GeoRatePopupAction,
        rate: Int? = null,
        comment: String = ""
    ) {
        // Only SEND goes to the map provider. Both branches use the action's value as the event
        // name.
        when (geoRatingAnalyticsType) {
            GeoRatePopupAction.SEND -> {
                mapMainAnalyticsProvider.trackEvent(
                    geoRatingAnalyticsType.value,
                    buildAnalytics(geoRatingAnalyticsType, rate, comment)
                )
            }
            else -> {
                // trackMap with its locale for the device event is a guess.
                analyticsTracker.trackMap(
                    geoRatingAnalyticsType.value,
                    buildAnalytics(geoRatingAnalyticsType, rate, comment),
                    true
                )
            }
        }
    }

    private fun buildAnalytics(
        geoRatingAnalyticsType: GeoRatePopupAction,
        rate: Int?,
        comment: String
    ): Map<String, Any> {
        // Whole days from the selected child's registration, read in the device's time zone, up to
        // now.
        val childDays = TimeUtils.daysBetween(
            TimeUtils.toZonedDateTime(childrenUtils.getSelectedChild().registrationTime, ZoneId.systemDefault()),
            ZonedDateTime.now()
        )

        // Falls back to 0 when the current user is not a ParentUser.
        val parentDays = (userProvider.get() as? ParentUser)?.let { user ->
            TimeUtils.daysBetween(
                // The parent's registration time is a guess.
                TimeUtils.toZonedDateTime(user.registrationTimeMillis, ZoneId.systemDefault()),
                ZonedDateTime.now()
            )
        } ?: 0

        // Example: SEND with rate 5, comment "ok", a child at 10 days and a parent at 30 days
        // gives {geo_rate: {child_day: 10, parent_day: 30, value: 5, text: "ok"}}. CLOSE with the
        // same rate gives the flat map without text.
        return when (geoRatingAnalyticsType) {
            GeoRatePopupAction.SEND -> {
                mapOf(
                    GEO_RATE_KEY to mutableMapOf<String, Any>(
                        CHILD_DAYS_KEY to childDays,
                        PARENT_DAYS_KEY to parentDays
                    ).apply {
                        rate?.let { put(VALUE_KEY, it) }
                        // text is written even when the comment is left at its empty default.
                        put(TEXT_KEY, comment)
                    }
                )
            }
            GeoRatePopupAction.CLOSE -> {
                mutableMapOf<String, Any>(
                    CHILD_DAYS_KEY to childDays,
                    PARENT_DAYS_KEY to parentDays
                ).apply {
                    rate?.let { put(VALUE_KEY, it) }
                }
            }
            else -> {
                // Other actions carry only the two day counts, and rate and comment are ignored.
                mapOf(
                    CHILD_DAYS_KEY to childDays,
                    PARENT_DAYS_KEY to parentDays
                )
            }
        }
    }

    companion object {
        private const val GEO_RATE_KEY = "geo_rate"
        private const val CHILD_DAYS_KEY = "child_day"
        private const val PARENT_DAYS_KEY = "parent_day"
        private const val VALUE_KEY = "value"
        private const val TEXT_KEY = "text"
    }
}
