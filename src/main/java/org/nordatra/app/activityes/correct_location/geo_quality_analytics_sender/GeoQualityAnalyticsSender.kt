/*
 * Reports a parent's rating of a child's location quality as an analytics event. goodRate builds a
 * GeoQualityInfo for the child and an optional custom time window, then hands it to
 * sendPushWithInfoToChild. That method looks up the AnalyticsTracker through Koin on every call
 * and tracks a map event. The event's action is chosen by the rate reason, and its data is the
 * info's map form.
 */
package org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.correct_location.CustomRateLocation
import org.nordatra.app.activityes.correct_location.GeoQualityRateReason
import org.nordatra.auth.User
import org.nordatra.family.parent.Child
import org.koin.java.KoinJavaComponent

object GeoQualityAnalyticsSender {

    private val TAG = "GeoQualityAnalyticsSender"

    /**
     * Any reason not listed here falls back to DEFAULT_ACTION, which has the same value as the
     * LOCATION entry.
     */
    private val ACTIONS = hashMapOf(
        GeoQualityRateReason.LOCATION to "geo_corrected",
        GeoQualityRateReason.HISTORY to "geo_history_corrected"
    )

    private const val DEFAULT_ACTION = "geo_corrected"

    @JvmStatic
    fun init() {
    }

    /**
     * No corrected location or distance is passed, so the event carries only the server-side
     * location of the child.
     */
    fun goodRate(parent: User, rating: Int, child: Child, customRateLocation: CustomRateLocation?, reason: GeoQualityRateReason) {
        sendPushWithInfoToChild(
            parent,
            GeoQualityInfo.createInParentApp(parent, child, rating, null, customRateLocation, null),
            reason = reason
        )
    }

    fun sendPushWithInfoToChild(parent: User, info: GeoQualityInfo, reason: GeoQualityRateReason) {
        // Koin must already be started when this runs, since the tracker is resolved here rather
        // than injected.
        KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java).track(
            AnalyticsEvent.Map(
                action = ACTIONS[reason] ?: DEFAULT_ACTION,
                additionalData = info.toMap(),
            )
        )
    }
}
