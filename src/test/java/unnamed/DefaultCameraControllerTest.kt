package unnamed

import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The map's camera on the child alone: the focus button centres the camera on a pin away from the
 * centre, and on a centred pin asks for the child's fresh state once, its icon turning until the
 * answer comes.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultCameraControllerTest {

    @After
    fun tearDown() = stopTestKoin()

    private val child = GeoPoint(55.751, 37.618)
    private val calls = mutableListOf<String>()
    private val updates = mutableListOf<String>()

    /** The screen: the child's pin stands at (100, 100), any other place at (300, 300). */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MapMainView::class.java)) { _, method, args ->
        calls += method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")
        if (method.name == "getVisibleScreenPoint") {
            if (args!![0] == child) ScreenPoint(100, 100) else ScreenPoint(300, 300)
        } else {
            null
        }
    } as MapMainView

    private val childStates = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChildStateProvider::class.java)) { _, method, args ->
        check(method.name == "requestUpdate")
        updates += args!![0] as String
        Completable.complete()
    } as ChildStateProvider

    private fun locations(point: GeoPoint) = ChildLocations(
        point, listOf(point), ChildLocations.LastLocation(20f, 1_700_000_000_000L), true,
        emptyList(), 0, null, 0, null, 0, null, 0, null, 0, null
    )

    @Test
    fun theFocusButtonCentresAnOffCentrePinAndUpdatesACentredOne() {
        val controller = DefaultCameraController(childStates)
        controller.attach(view)
        controller.onMapReady()
        controller.onLocationUpdated(locations(child), false, CameraPosition(GeoPoint(55.0, 37.0), 16f))
        assertEquals("setIcon(${R.drawable.ic_follow_location})", calls.last())

        calls.clear()
        controller.centerOnChild("child-1")
        assertEquals(listOf("setCenter($child, false)", "setIcon(${R.drawable.ic_parent_activity_update_child})"), calls)
        assertEquals(emptyList<String>(), updates)

        controller.onCameraIdle(16, CameraPosition(child, 16f))
        calls.clear()
        controller.centerOnChild("child-1")
        controller.centerOnChild("child-1")
        assertEquals(listOf("child-1"), updates)
        assertEquals("startLocationIconAnimation", calls[calls.indexOf("getVisibleScreenPoint($child)") + 2])
        waitFor("the update's end") { calls.last() == "setIcon(${R.drawable.ic_parent_activity_update_child})" && calls.count { it == "clearAnimation" } == 1 }
    }

    @Test
    fun anUpdateCutOffByADetachDoesNotBlockTheNextOne() {
        val controller = DefaultCameraController(childStates)
        controller.attach(view)
        controller.onLocationUpdated(locations(child), false, CameraPosition(child, 16f))
        controller.centerOnChild("child-1")
        // The screen goes before the answer comes, and comes back.
        controller.detach()
        controller.attach(view)
        controller.onCameraIdle(16, CameraPosition(child, 16f))
        controller.centerOnChild("child-1")
        assertEquals(listOf("child-1", "child-1"), updates)
    }
}
