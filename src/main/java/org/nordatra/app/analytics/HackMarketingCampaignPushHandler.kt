/*
 * Handles marketing campaign pushes after start registers this processor with the push
 * distributor. It reads an event name and the fields of an event_value object from the push data.
 * It sends that event to Firebase only, then tracks hack_push_delivered with the same parameters
 * plus event_name.
 */
package org.nordatra.app.analytics

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.pushes.PushDistributor
import org.nordatra.pushes.PushInfo
import org.nordatra.pushes.PushProcessor
import org.json.JSONException

class HackMarketingCampaignPushHandler(
    private val analyticsTracker: AnalyticsTracker,
    private val pushDistributor: PushDistributor,
) : PushProcessor {

    fun start() {
        pushDistributor.addProcessor(this)
    }

    @Throws(JSONException::class)
    override fun process(push: PushInfo): Boolean {
        // Only pushes whose type is exactly "HP" are handled; any other type returns false.
        if (push.type == HACK_MARKETING_CAMPAIGN_PUSH_TYPE) {
            val eventName = push.jsonData.optString("event_name")
            // A missing event_name becomes an empty string, but a missing or non-object
            // event_value throws JSONException.
            val eventValueJsonObject = push.jsonData.getJSONObject("event_value")
            val eventParams = mutableMapOf<String, String>()

            val keysIterator = eventValueJsonObject.keys()
            while (keysIterator.hasNext()) {
                val key = keysIterator.next()
                // Non-string values, such as numbers or nested objects, are stored in their string
                // form.
                val value = eventValueJsonObject.optString(key)

                eventParams[key] = value
            }

            analyticsTracker.track(AnalyticsEvent.Map(eventName, eventParams), listOf(AnalyticsSystem.FIREBASE))
            // Added only after the Firebase call, so event_name goes with the delivery event,
            // which is tracked without a system list.
            eventParams["event_name"] = eventName
            analyticsTracker.track(AnalyticsEvent.Map("hack_push_delivered", eventParams))
            return true
        }
        return false
    }

    companion object {
        private const val HACK_MARKETING_CAMPAIGN_PUSH_TYPE = "HP"
    }
}
