package unnamed

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.AppWithBackend
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.robolectric.RobolectricTestRunner

/**
 * The map screen's analytics (App's MapMainAnalyticsProvider, which the screen configures as its
 * MapMainAnalyticsStateConfigurator): nothing goes out before the screen gives the map's state or after a new
 * child's device drops it; an event carries the child's place, the loader and the caller's own data over its keys.
 */
@RunWith(RobolectricTestRunner::class)
class MapMainAnalyticsTrackerTest {

    @get:Rule
    val backend = AppWithBackend()

    private val sent = mutableListOf<AnalyticsEvent.Map>()
    private val analytics = object : AnalyticsTracker {
        override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) {
            sent += event as AnalyticsEvent.Map
        }
        override fun trackSync(event: AnalyticsEvent): Boolean = true.also { track(event, emptyList()) }
    }

    private fun <T : Any> app(type: Class<T>): T = KoinJavaComponent.get(type)

    private val tracker = MapMainAnalyticsTracker(
        analytics, app(WarningsInteractor::class.java), app(MapTileSettings::class.java),
        app(MagicBlockStageInteractorApi::class.java), app(UserProvider::class.java), app(BuildConfigProvider::class.java),
    )

    private val child = Child("12").apply { name = "Mia" }
    private val school = FeatureSource.SafeZone(
        7L, "School", 150, NotificationSoundType.values().first(), NotificationSoundType.values().first(),
        55.75, 37.61, "Tverskaya 1", true,
    )

    @Test
    fun anEventCarriesTheMapsStateOnceTheScreenGaveIt() {
        assertSame(app(MapMainAnalyticsProvider::class.java), app(MapMainAnalyticsStateConfigurator::class.java))

        tracker.setDeviceInfo("android", "14", false, false)
        tracker.trackEvent("child_pin_clicked", null)
        assertTrue("no state yet", sent.isEmpty())

        tracker.setLoaderState(true, System.currentTimeMillis() - 2_000)
        tracker.setMapState(
            MapMainAnalyticsState(
                child, false, true, LocationState.StayInSafeZone(child, Date(), false, school),
                null, Date(System.currentTimeMillis() - 90_000), 3, null,
            )
        )
        tracker.trackEvent("child_pin_clicked", mapOf("battery" to 40))
        val event = sent.single()
        assertEquals("child_pin_clicked", event.action)
        val status = event.additionalData["status"] as Map<*, *>
        assertEquals("zone", status["state"])
        assertEquals("still", status["activity_type"])
        assertEquals(mapOf("name" to "School", "id" to 7L), status["place_info"])
        val loader = event.additionalData["loader"] as Map<*, *>
        assertEquals(true, loader["show"])
        assertTrue((loader["display_time"] as Long) >= 2_000)
        assertEquals(90L, loader["coord_timedelta"])
        assertEquals(true, event.additionalData["last_route"])
        assertEquals(40, event.additionalData["battery"])
        assertEquals("android", (event.additionalData["child_info"] as Map<*, *>)["platform"])

        // A new child's device drops the state: nothing goes out until the screen gives it again.
        tracker.setDeviceInfo("ios", null, false, false)
        tracker.trackEvent("child_pin_clicked", null)
        assertEquals(1, sent.size)
    }
}
