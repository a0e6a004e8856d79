package unnamed

import android.graphics.Point
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.map.R
import org.nordatra.map.style.manager.MapManagerButton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The map screen's map type switcher, over the tile settings in App's graph. */
@RunWith(RobolectricTestRunner::class)
class MapTypeSwitcherDialogTest {

    @Test
    fun theChosenTileSourceAndMapStyleAreKeptAndChecked() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = GlobalContext.get().get<MapTileSettings>()
        val dialog = MapTypeSwitcherDialog(activity, Point(0, 100)).also { it.show() }
        val google = dialog.findViewById<MapManagerButton>(R.id.clGoogleTile)
        val osm = dialog.findViewById<MapManagerButton>(R.id.clOsmTile)
        assertEquals(settings.selectTile() == MapProvider.GOOGLE, google.isChecked)

        osm.performClick()
        assertEquals(MapProvider.OSM, settings.selectTile())
        assertTrue(osm.isChecked)
        assertFalse(google.isChecked)

        val satellite = dialog.findViewById<MapManagerButton>(R.id.clSatelliteViewBtn)
        satellite.performClick()
        assertEquals(MapStyle.SATELLITE, MapModeHolder.current)
        assertTrue(satellite.isChecked)
        assertFalse(dialog.findViewById<MapManagerButton>(R.id.clAutoViewBtn).isChecked)
    }
}
