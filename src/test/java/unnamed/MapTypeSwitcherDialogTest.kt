package unnamed

import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.activityes.parent.oldui.map.MapMainFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.map.R
import org.nordatra.map.style.manager.MapManagerButton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The parent screen's map (BaseMapMainFragment) opens the map type switcher from its tile type button; the chosen
 * tile source and map style are kept in the tile settings of App's graph and checked in the dialog.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapTypeSwitcherDialogTest {

    @Test
    fun theMapsTileTypeButtonOpensTheSwitcherWhichKeepsAndChecksTheChoice() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"))
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            var map: MapMainFragment? = null
            waitFor("the child's map", Duration.ofMillis(50)) {
                map = parent.get().supportFragmentManager.findFragmentByTag("94") as? MapMainFragment
                map?.getContent() != null
            }
            map!!.getContent()!!.separatorView.performClick()
            val dialog = ShadowDialog.getLatestDialog() as MapTypeSwitcherDialog
            assertTrue(dialog.isShowing)

            val settings = GlobalContext.get().get<MapTileSettings>()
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
            parent.pause().stop().destroy()
        }
    }
}
