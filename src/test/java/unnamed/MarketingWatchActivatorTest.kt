package unnamed

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class MarketingWatchActivatorTest {

    @Test
    fun watchCampaignFromDeeplinkIsStoredAndConfirmed() {
        restartApp { System.setProperty("app.api.host", "localhost:8443") }
        // App's graph has no AnalyticsTracker yet (its holder is not in the build).
        loadKoinModules(module {
            single<AnalyticsTracker> {
                object : AnalyticsTracker {
                    override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) = Unit
                    override fun trackSync(event: AnalyticsEvent) = true
                }
            }
        })
        val koin = GlobalContext.get()
        val prefs = koin.get<MarketingWatchPrefs>()
        val deeplinks = koin.get<DeeplinkInteractor>()
        deeplinks.onDeeplink(WebDeeplink("promo", "ads", "watch_shop-ru", false, null))
        koin.get<MarketingWatchActivator>().activateWhenPossible()
        Thread.sleep(200)
        // A campaign without the "watch" prefix is not stored.
        deeplinks.onDeeplink(WebDeeplink("promo", "other", "summer", false, null))
        repeat(100) {
            if (!prefs.isMarketingWatchConfirm) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue(prefs.isMarketingWatchConfirm)
        assertEquals("watch_shop-ru", prefs.marketingWatchCampaign)
        assertEquals("ads", prefs.marketingWatchMedia)
        stopTestKoin()
        Timber.uprootAll()
        System.clearProperty("app.api.host")
    }
}
