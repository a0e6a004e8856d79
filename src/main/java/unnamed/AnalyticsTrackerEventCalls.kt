package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem

/*
 * The tracker's calls in the form the feed's and routes history's analytics write them: an event
 * goes to Firebase, and with `alsoToOffline` to the app's own analytics as well, unless
 * `onlyFirebase` keeps it to Firebase.
 */

fun AnalyticsTracker.trackEventWithParams(
    eventName: String,
    parameters: Map<String, Any?>,
    alsoToOffline: Boolean = false,
    onlyFirebase: Boolean = false,
) = track(
    AnalyticsEvent.Map(eventName, parameters),
    if (alsoToOffline && !onlyFirebase) listOf(AnalyticsSystem.FIREBASE, AnalyticsSystem.FMK_ANALYTICS)
    else listOf(AnalyticsSystem.FIREBASE),
)

fun AnalyticsTracker.trackEvent(
    eventName: String,
    alsoToOffline: Boolean = false,
    onlyFirebase: Boolean = false,
) = trackEventWithParams(eventName, emptyMap(), alsoToOffline, onlyFirebase)
