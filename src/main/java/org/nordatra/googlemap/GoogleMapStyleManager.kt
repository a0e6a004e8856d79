/*
 * Switches a Google map between its normal scheme, satellite imagery, and OpenStreetMap or 2GIS
 * tiles drawn as overlays below other content with the base map turned off. Two flags record which
 * custom tile source is chosen; changeMapStyle sets them and the overlay visibility, and
 * currentMapTile reads them back. A third, fully transparent overlay never draws anything but, on
 * every tile request, checks whether the chosen source has that tile. When one is missing it posts
 * a switch back to Google tiles through MapStyleProvider on the main thread. The flags are read
 * from tile requests while changeMapStyle writes them.
 */
package org.nordatra.googlemap

import android.os.Handler
import android.os.Looper

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import org.nordatra.maps.common.MapStyleManager
import org.nordatra.maps.common.manager.MapStyleProvider
import org.nordatra.maps.common.model.MapMode
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.MapType
import org.nordatra.maps.common.model.TileChangeReason
import org.nordatra.maps.common.tile.OsmTileLoader
import org.nordatra.maps.common.tile.TwoGisTileLoader

class GoogleMapStyleManager(
    private val map: GoogleMap,
    tileChangeListener: (
        currentMapTile: MapTile,
        newMapTile: MapTile,
        changeReason: TileChangeReason,
    ) -> Unit,
    modeChangeListener: (currentModeType: MapMode) -> Unit,
) : MapStyleManager(tileChangeListener, modeChangeListener) {

    /**
     * Kept true while satellite is shown, so the chosen source is remembered and still reported by
     * currentMapTile.
     */
    private var isOsmEnabled = false
    private var isTwoGisEnabled = false

    /**
     * Both overlays start hidden at zIndex -1 so markers and shapes draw above them;
     * changeMapStyle decides which one shows.
     */
    private val osmTileOverlay: TileOverlay? = map.addTileOverlay(
        TileOverlayOptions()
            .tileProvider(GoogleMapTileProvider(OsmTileLoader))
            .zIndex(-1f)
            .visible(false)
    )
    private val twoGisTileOverlay: TileOverlay? = map.addTileOverlay(
        TileOverlayOptions()
            .tileProvider(GoogleMapTileProvider(TwoGisTileLoader))
            .zIndex(-1f)
            .visible(false)
    )

    // Invisible overlay used only to detect missing tiles and fall back to Google tiles
    private val checkTileOverlay: TileOverlay? = map.addTileOverlay(
        TileOverlayOptions()
            .transparency(1f)
            .tileProvider(object : TileProvider {

                // Only reports missing tiles when the matching source is enabled globally and
                // chosen here; each missing coordinate posts its own switch request.
                override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
                    if (OsmTileLoader.isTileEnabled) {
                        val shouldReplaceTile = !OsmTileLoader.isTileExist(x, y, zoom)
                        if (isOsmEnabled && shouldReplaceTile) {
                            changeTile()
                        }
                    }

                    if (TwoGisTileLoader.isTileEnabled) {
                        val shouldReplaceTile = !TwoGisTileLoader.isTileExist(x, y, zoom)
                        if (isTwoGisEnabled && shouldReplaceTile) {
                            changeTile()
                        }
                    }

                    // Returns no image, so this overlay only observes tile requests.
                    return null
                }
            })
    )

    override val currentMapTile: MapTile get() {
        return if (isOsmEnabled) MapTile.osm
        else if (isTwoGisEnabled) MapTile.two_gis
        else MapTile.google
    }

    /**
     * Any SDK type other than normal or satellite, including MAP_TYPE_NONE used under custom
     * tiles, reports TILE.
     */
    override val currentMapMode: MapMode get() {
        return when (map.mapType) {
            GoogleMap.MAP_TYPE_NORMAL -> MapMode.SCHEME
            GoogleMap.MAP_TYPE_SATELLITE -> MapMode.SATELLITE
            else -> MapMode.TILE
        }
    }

    override fun changeMapStyle(
        mapType: MapType,
        mapTile: MapTile,
    ) {
        // Auto follows the last automatic choice, so it shows satellite only when that choice was
        // satellite.
        val shouldSateliteLayerBeEnabled = when (mapType) {
            MapType.auto -> lastAutoMapType == MapType.satellite
            MapType.satellite -> true
            MapType.map -> false
        }

        // Satellite hides both custom overlays but still records the requested tile source in the
        // flags.
        if (shouldSateliteLayerBeEnabled) {
            isOsmEnabled = mapTile == MapTile.osm
            osmTileOverlay?.isVisible = false
            isTwoGisEnabled = mapTile == MapTile.two_gis
            twoGisTileOverlay?.isVisible = false
            map.mapType = GoogleMap.MAP_TYPE_SATELLITE
        } else {
            when (mapTile) {
                MapTile.google -> {
                    isOsmEnabled = false
                    osmTileOverlay?.isVisible = false
                    isTwoGisEnabled = false
                    twoGisTileOverlay?.isVisible = false
                    map.mapType = GoogleMap.MAP_TYPE_NORMAL
                }

                MapTile.osm -> {
                    isOsmEnabled = true
                    // Clearing the cache before showing forces tiles to be fetched again from the
                    // loader.
                    osmTileOverlay?.clearTileCache()
                    osmTileOverlay?.isVisible = true
                    isTwoGisEnabled = false
                    twoGisTileOverlay?.isVisible = false
                    map.mapType = GoogleMap.MAP_TYPE_NONE
                }

                MapTile.two_gis -> {
                    isOsmEnabled = false
                    osmTileOverlay?.isVisible = false
                    isTwoGisEnabled = true
                    twoGisTileOverlay?.clearTileCache()
                    twoGisTileOverlay?.isVisible = true
                    map.mapType = GoogleMap.MAP_TYPE_NONE
                }

                else -> {}
            }
        }
    }

    private fun changeTile() {
        // Tile requests may arrive off the main thread, so the switch and cache clear run on the
        // main looper.
        Handler(Looper.getMainLooper()).post {
            MapStyleProvider.setMapTile(
                MapTile.google,
                TileChangeReason.NO_TILE,
            )

            // Clearing the check overlay's cache makes it request tiles again, so the missing-tile
            // check runs anew.
            checkTileOverlay?.clearTileCache()
        }
    }
}
