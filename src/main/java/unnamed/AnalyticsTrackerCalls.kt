package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/*
 * The tracker's calls in the form the places screens write them. `safely` asks that a failing
 * send not break the screen: track sends in the background (trackSync is the call that throws), so
 * both forms send the same way.
 */

fun AnalyticsTracker.logEvent(event: String, safely: Boolean = true) = trackEmpty(event)

fun AnalyticsTracker.logEventWithParams(event: String, params: Map<String, Any?>, safely: Boolean = true) =
    trackMap(event, params)

/** The place history's form: `silent` sends without showing anything, as every track does. */
fun AnalyticsTracker.track(event: String, silent: Boolean = false) = trackEmpty(event)

/** The place history pager's form; `amplitude` names the system, which the tracker chooses itself. */
fun AnalyticsTracker.trackEvent(event: String, params: Map<String, Any?>, amplitude: Boolean = false) =
    trackMap(event, params)

/** The purchase screens' form: `force` and `sendToOneSignal` ask for an immediate send, as every track does. */
fun AnalyticsTracker.trackEvent(event: String, params: Map<String, Any?>, force: Boolean, sendToOneSignal: Boolean) =
    trackMap(event, params)

/** The statistics onboarding's form: `sendNow` and `once` as AnalyticsTracker2's; `once` sends the event once per install. */
fun AnalyticsTracker.logEvent(event: String, sendNow: Boolean, once: Boolean) = trackEmpty(event, unique = once)

/** As [logEvent] with the event's parameters. */
fun AnalyticsTracker.logEventWithParams(event: String, params: Map<String, Any?>, sendNow: Boolean, once: Boolean) =
    trackMap(event, params, unique = once)

/** The new placements' form of [logEventWithParams]: the event [action] with its [properties]. */
fun AnalyticsTracker.logEvent(action: String, properties: Map<String, Any?>, sendNow: Boolean, once: Boolean) =
    trackMap(action, properties, unique = once)

/** The paywalls' form: `isInternal` and `isSell` name the systems, which the tracker chooses itself. */
fun AnalyticsTracker.track(event: String, params: Map<String, Any?> = emptyMap(), isInternal: Boolean, isSell: Boolean) =
    trackMap(event, params)
