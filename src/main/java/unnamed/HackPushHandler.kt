/*
 * Handles pushes of type HP by reading an event name and an event_value JSON object from the
 * payload. It reports the same key/value data twice: once as a marketing event built on a bundle,
 * and once as a hack_push_delivered analytics map that also carries the event name.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.nordatra.analytics.domain.model.AnalyticsEvent

class HackPushHandler(
    private val analyticsTracker: AnalyticsTracker2,
    pushDistributor: ItemsProvider,
    scope: CoroutineScope,
    private val marketingAnalytics: EventListener
) : BasePushHandler(scope, pushDistributor) {

    companion object

    override fun canHandle(push: PushInfo) = "HP" == push.type

    override suspend fun handlePush(push: PushInfo) {
        val eventName = push.data.optString("event_name")
        // Unlike optString above, getJSONObject throws if event_value is absent or is not an
        // object, so the handler stops before anything is reported.
        val eventValue = push.data.getJSONObject("event_value")

        val analyticsParams = mutableMapOf<String, Any>()
        val bundle = BundleBuilder.create()
        // Only the key named value is read as a double; optDouble gives NaN when it is missing or
        // not numeric. Every other key is copied as a string.
        eventValue.keys().forEach { key ->
            if (key == "value") {
                val localValue = eventValue.optDouble(key)
                analyticsParams[key] = localValue
                bundle.putDouble(key, localValue)
            } else {
                val value = eventValue.optString(key)
                analyticsParams[key] = value
                bundle.putString(key, value)
            }
        }
        marketingAnalytics.onEvent(AnalyticsEvent2.HackMarketing(eventName, bundle))

        // This is added after the bundle was sent, so only the tracker's map carries event_name.
        analyticsParams["event_name"] = eventName
        analyticsTracker.track(
            AnalyticsEvent.Map(
                eventName = "hack_push_delivered",
                eventValue = analyticsParams
            )
        )
    }
}
