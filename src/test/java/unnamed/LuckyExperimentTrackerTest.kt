package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingAnalyticsConfig
import org.nordatra.marketingAnalytics.MarketingEvent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LuckyExperimentTrackerTest {

    private val events = mutableListOf<String>()
    private val marketing = mutableListOf<MarketingEvent>()

    private fun tracker(uid: String): LuckyExperimentTracker {
        val context = RuntimeEnvironment.getApplication()
        return LuckyExperimentTracker(
            object : AnalyticsTracker {
                override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) = Unit
                override fun trackSync(event: AnalyticsEvent) = true
                override fun trackMap(action: String, additionalData: Map<String, Any?>, addLocaleData: Boolean, unique: Boolean) {
                    events += action
                }
            },
            object : MarketingAnalytics {
                override fun init(configure: MarketingAnalyticsConfig.() -> Unit) = Unit
                override fun track(event: MarketingEvent) {
                    marketing += event
                }
            },
            UidProvider { uid },
            context.getSharedPreferences(uid, 0),
            context,
        )
    }

    @Test
    fun eachUserIsTrackedOnceInTheBucketItsUidHashesTo() {
        // md5("uid-1lucky") falls in bucket 30 (lucky), md5("uid-3lucky") in 87 (unlucky).
        tracker("uid-1").apply { track(); track() }
        tracker("uid-3").track()
        assertEquals(listOf("lucky", "unlucky"), events)
        assertTrue(marketing.single() is MarketingEvent.Lucky)
    }
}
