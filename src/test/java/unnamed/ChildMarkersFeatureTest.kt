package unnamed

import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.stopTestKoin
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.map.view.MapContainer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The children's pins and their frequent places on the parent's map, over the map engine of App's graph. */
@RunWith(RobolectricTestRunner::class)
class ChildMarkersFeatureTest {

    @After
    fun tearDown() = stopTestKoin()

    private fun pin(location: GeoPoint, history: List<GeoPoint>) = PingoMapObject(
        "map_main_pingo", location, history,
        0xFF2196F3.toInt(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
        0, null, 0, null, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
        35f, 1_700_000_000_000L, true, emptyList(), 0, null
    )

    @Test
    fun aChildsPinIsDrawnAtItsLocationAndFollowsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = MapContainer(activity)
        activity.setContentView(container)
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 1080, 1920)
        val resources = GlobalContext.get().get<ResourcesProvider>()
        container.initialize(activity.lifecycle, listOf(ChildMarkersFeature(resources), FrequentPlacesFeature(activity)))
        val track = listOf(GeoPoint(55.70, 37.60), GeoPoint(55.72, 37.61), GeoPoint(55.75, 37.62))
        container.addMapObject(pin(GeoPoint(55.75, 37.62), track))
        container.addMapObject(FrequentPlaceMapObject("17", GeoPoint(55.80, 37.50), PlaceType.SCHOOL, 4))
        ShadowLooper.idleMainLooper()

        var googleMap: GoogleMap? = null
        (container.getChildAt(0) as MapView).getMapAsync { googleMap = it }
        ShadowLooper.idleMainLooper()
        val map = googleMap!!
        // The avatar and the battery icon stand at the child's location; the school at its place.
        val pinMarkers = map.markers.filter { it.tag == (true to "map_main_pingo") }
        assertEquals(2, pinMarkers.size)
        assertTrue(pinMarkers.all { it.position.latitude == 55.75 && it.position.longitude == 37.62 })
        assertEquals(listOf(55.80), map.markers.filter { it.tag == (true to "17") }.map { it.position.latitude })
        assertEquals(listOf(35.0), map.circles.map { it.radius })
        assertEquals(listOf(3), map.polylines.map { it.points.size })

        // The child moved: the pin stands at the new place only.
        container.addMapObject(pin(GeoPoint(55.76, 37.63), track + GeoPoint(55.76, 37.63)))
        val moved = map.markers.filter { it.tag == (true to "map_main_pingo") }
        assertEquals(2, moved.size)
        assertTrue(moved.all { it.position.latitude == 55.76 })
        assertEquals(listOf(4), map.polylines.map { it.points.size })

        container.removeMapObject("map_main_pingo")
        assertTrue(map.markers.none { it.tag == (true to "map_main_pingo") })
        assertTrue(map.circles.isEmpty())
    }
}
