package org.nordatra.map.view

import android.graphics.PointF
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.GeoPoint
import unnamed.MapObject
import unnamed.MapPrimitiveManager
import unnamed.Marker

/** The map container the parent screen shows, over the map engine from App's graph. */
@RunWith(RobolectricTestRunner::class)
class MapContainerTest {

    private data class Pin(override val id: String, val location: GeoPoint) : MapObject(id)

    /** Draws a pin as one marker, as the screens' primitive managers do. */
    private class PinManager : MapPrimitiveManager<Pin, PinManager.Holder>() {
        class Holder(val marker: Marker) : PrimitiveHolder

        override fun createHolder(mapObject: Pin) =
            Holder(markerFactory.createMarker(mapObject.id, 1f, true, true, mapObject.location, null, PointF(0.5f, 1f)))

        override fun updateHolder(primitiveHolder: Holder, mapObject: Pin) {}

        override fun removeHolder(primitiveHolder: Holder) = primitiveHolder.marker.clear()
    }

    /** A container shown as an activity's whole content, laid out at 1080 x 1920. */
    private fun laidOutContainer(): Pair<FragmentActivity, MapContainer> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = MapContainer(activity)
        activity.setContentView(container)
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 1080, 1920)
        return activity to container
    }

    @Test
    fun callsMadeBeforeTheMapIsReadyReachItOnceReady() {
        val (activity, container) = laidOutContainer()

        container.addMapObject(Pin("a", GeoPoint(55.0, 37.0)))
        container.addMapObject(Pin("b", GeoPoint(55.7, 37.6)))
        container.removeMapObject("a")
        container.moveCamera(55.75, 37.62, 12f)
        assertEquals(listOf("b"), container.mapObjects.map { it.id })
        assertNull(container.cameraPosition)

        var ready = false
        container.initialize(activity.lifecycle, listOf(PinManager())) { ready = true }
        ShadowLooper.idleMainLooper()

        assertTrue(ready)
        val camera = container.cameraPosition!!
        assertEquals(55.75, camera.target.latitude, 1e-6)
        assertEquals(12f, camera.zoom)
        assertEquals(listOf("b"), container.mapObjects.map { it.id })
        var googleMap: GoogleMap? = null
        (container.getChildAt(0) as MapView).getMapAsync { googleMap = it }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true to "b"), googleMap!!.markers.map { it.tag })

        // A location shown on the screen converts back to the same location.
        val point = container.toScreenPoint(GeoPoint(55.76, 37.63))!!
        val back = container.fromScreenPoint(point.x, point.y)!!
        assertEquals(55.76, back.latitude, 1e-3)

        container.clearMapObjects()
        assertTrue(googleMap!!.markers.isEmpty())
    }

    /** A clear before the map is ready drops the queued objects only: the camera still goes where it was moved. */
    @Test
    fun aClearBeforeTheMapIsReadyKeepsTheCameraMove() {
        val (activity, container) = laidOutContainer()

        container.addMapObject(Pin("a", GeoPoint(55.0, 37.0)))
        container.moveCamera(55.75, 37.62, 12f)
        container.clearMapObjects()
        container.initialize(activity.lifecycle, listOf(PinManager()))
        ShadowLooper.idleMainLooper()

        val camera = container.cameraPosition!!
        assertEquals(55.75, camera.target.latitude, 1e-6)
        assertEquals(12f, camera.zoom)
        assertEquals(emptyList<String>(), container.mapObjects.map { it.id })
    }

    @Test
    fun anEmptyListOfLocationsIsIgnored() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = MapContainer(activity)
        container.showLocations(emptyList(), 10, 10, null)
        container.animateToLocations(emptyList(), 10, 10, null)
        container.addMapObject(Pin("a", GeoPoint(1.0, 2.0)))
        assertEquals(listOf("a"), container.mapObjects.map { it.id })
    }
}
