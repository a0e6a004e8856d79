package org.nordatra.maps.common.manager

import android.graphics.Point
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.nordatra.map.style.manager.MapManagerButton
import org.nordatra.maps.common.R
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.MapType
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The older map library's map type switcher (nothing opens it; hosted here as the map screen hosts its
 * newer version) over App's Google map provider: the stored choices are checked, a tap stores its choice.
 */
@RunWith(RobolectricTestRunner::class)
class MapViewManagerDialogTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theChosenTypeAndTileAreStoredAndChecked() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = MapViewManagerDialog(activity, Point(0, 100)).also { it.show() }
        fun button(id: Int) = dialog.findViewById<MapManagerButton>(id)
        // Google's map has no Petal tiles.
        assertEquals(View.GONE, button(R.id.clPetalTile).visibility)
        assertEquals(MapStyleProvider.getMapType() == MapType.auto, button(R.id.clAutoViewBtn).isChecked)

        button(R.id.clSatelliteViewBtn).performClick()
        assertEquals(MapType.satellite, MapStyleProvider.getMapType())
        assertTrue(button(R.id.clSatelliteViewBtn).isChecked)
        assertFalse(button(R.id.clAutoViewBtn).isChecked)

        button(R.id.clOsmTile).performClick()
        assertEquals(MapTile.osm, MapStyleProvider.getMapTile())
        assertTrue(button(R.id.clOsmTile).isChecked)
        assertFalse(button(R.id.clGoogleTile).isChecked)
        dialog.dismiss()
    }
}
