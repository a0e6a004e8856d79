package org.nordatra.app.analytics

import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.pushes.PushDistributor
import org.nordatra.pushes.PushInfo
import org.robolectric.RobolectricTestRunner

/** The marketing campaigns' "HP" pushes: App's graph starts their handler; each becomes two analytics events. */
@RunWith(RobolectricTestRunner::class)
class HackMarketingCampaignPushHandlerTest {

    private val tracked = mutableListOf<Pair<AnalyticsEvent, List<AnalyticsSystem>>>()
    private val tracker = object : AnalyticsTracker {
        @Deprecated("Use track(event: AnalyticsEvent) instead")
        override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) {
            // As sent at the call: the data as it is then.
            tracked += ((event as? AnalyticsEvent.Map)?.copy(additionalData = event.additionalData.toMap()) ?: event) to analyticsSystems
        }

        override fun trackSync(event: AnalyticsEvent) = false
    }

    private fun push(type: String, data: JSONObject) =
        PushInfo("", data, null, "p1", "u1", "", messageId = null, type = type, priority = 0)

    @Test
    fun aCampaignPushGoesToFirebaseAndIsCountedDelivered() {
        assertNotNull(KoinJavaComponent.get<HackMarketingCampaignPushHandler>(HackMarketingCampaignPushHandler::class.java))
        val handler = HackMarketingCampaignPushHandler(tracker, KoinJavaComponent.get(PushDistributor::class.java))

        assertFalse(handler.process(push("SS", JSONObject())))
        assertTrue(handler.process(push("HP", JSONObject().put("event_name", "promo_open")
            .put("event_value", JSONObject().put("campaign", "spring")))))

        val (campaign, systems) = tracked[0]
        assertEquals(listOf(AnalyticsSystem.FIREBASE), systems)
        assertEquals(AnalyticsEvent.Map("promo_open", mapOf("campaign" to "spring")), campaign)
        assertEquals(AnalyticsEvent.Map("hack_push_delivered", mapOf("campaign" to "spring", "event_name" to "promo_open")),
            tracked[1].first)
    }

    /** A campaign push without its event values is malformed: the handler throws, and the distributor reports it. */
    @Test(expected = JSONException::class)
    fun aCampaignPushWithoutItsValuesIsRefused() {
        HackMarketingCampaignPushHandler(tracker, KoinJavaComponent.get(PushDistributor::class.java))
            .process(push("HP", JSONObject().put("event_name", "promo_open")))
    }
}
