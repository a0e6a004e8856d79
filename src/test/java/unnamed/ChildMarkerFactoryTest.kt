package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.nordatra.app.AppWithBackend
import org.nordatra.family.parent.Child
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The child's pin as the map presenter builds it, from the presenter's scope in App's graph: the
 * point and track rounded to five places, the track without its last point while the next fix is a
 * second or more away, the fix actual while it is fresh, and the camera following the first pin only.
 */
@RunWith(RobolectricTestRunner::class)
class ChildMarkerFactoryTest {

    @get:Rule
    val app = AppWithBackend()

    private val child = Child("5150").apply { name = "Mia" }

    private fun geo(responseDate: Date) = ChildLocationModel.Geo(
        "5150", responseDate, 20, 0f, 80, 0, 5_000L, RingMode.SOUND, null, null,
        listOf(
            LocationPoint(Date(responseDate.time - 60_000), 55.7510001, 37.6180004, LocationSource.REST),
            LocationPoint(responseDate, 55.7512345, 37.6185555, LocationSource.REST),
        )
    )

    @Test
    fun buildsTheChildsPinFromItsLocation() {
        val scope = GlobalContext.get().createScope("marker-test", named("MapMainPresenter"))
        val factory = scope.get<ChildMarkerFactory>()
        val now = Date()
        val state = LocationState.Stay(child, now, false, 55.7512345, 37.6185555)

        val first = factory.buildMarkerModel(null, geo(now), state, false, AvatarColor.BLUE)
        assertEquals(GeoPoint(55.75123, 37.61856), first.location)
        assertEquals(listOf(GeoPoint(55.751, 37.618)), first.locationHistory)
        assertTrue(first.isActual)
        assertTrue(first.needsCameraUpdate)
        assertNotNull(first.avatar)
        assertEquals(80, first.battery)

        val second = factory.buildMarkerModel(null, geo(now), state, false, AvatarColor.BLUE)
        assertFalse(second.needsCameraUpdate)

        factory.reset()
        val old = Date(now.time - TimeUnit.MINUTES.toMillis(6))
        val stale = factory.buildMarkerModel(null, geo(old), state, false, AvatarColor.GRAY)
        assertFalse(stale.isActual)
        assertTrue(stale.needsCameraUpdate)
        scope.close()
    }
}
