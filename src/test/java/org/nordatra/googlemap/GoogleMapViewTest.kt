package org.nordatra.googlemap

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.maps.common.Map
import org.nordatra.maps.common.MapView
import org.nordatra.maps.common.manager.MapStyleProvider
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.model.MapMode
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.TileChangeReason
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GoogleMapViewTest {

    @After
    fun tearDown() = stopTestKoin()

    /** Idles the main looper until the condition holds (the style stream subscribes on an io thread). */
    @Test
    fun theGraphsMapViewOpensAtItsStartCameraAndSwitchesToTheChosenTiles() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        val start = CameraPos(MapLocation(55.75, 37.62), 12f)
        val view = GlobalContext.get().get<MapView> { parametersOf(start, false) }

        var ready: Map? = null
        val tileChanges = mutableListOf<Triple<MapTile, MapTile, TileChangeReason>>()
        val modes = mutableListOf<MapMode>()
        view.initialize(
            readyCallback = { ready = it },
            moveListener = {},
            idleListener = {},
            objectClickListener = {},
            tileChangeListener = { old, new, reason -> tileChanges += Triple(old, new, reason) },
            modeChangeListener = { modes += it },
        )
        waitFor { ready != null }
        assertNotNull(ready)
        assertEquals(start, ready!!.getCameraPosition())

        // The user picks OSM tiles: the Google map shows no base map under the OSM overlay.
        MapStyleProvider.setMapTile(MapTile.osm)
        waitFor { tileChanges.isNotEmpty() }
        assertEquals(Triple(MapTile.google, MapTile.osm, TileChangeReason.USER), tileChanges.last())
        assertEquals(MapMode.TILE, modes.last())
        MapStyleProvider.setMapTile(MapTile.google)
        view.onDestroyView()
    }
}
