package unnamed

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider

/**
 * The style of a Google map: Google's own scheme or satellite picture, or the tiles of another
 * source (OSM, 2GIS) drawn over an empty map. In satellite style Google's picture is shown
 * whatever the tile source.
 */
class GoogleMapStyleManager(
    private val context: Context,
    private val map: GoogleMap,
    tileChangeListener: (MapTile, MapTile) -> Unit,
    modeChangeListener: (MapType, MapType) -> Unit,
    tileNotExistListener: (CameraPosition2, MapTile) -> Unit,
) : MapStyleManager(tileChangeListener, modeChangeListener, tileNotExistListener) {

    private var currentTile: MapTile = MapTile.GOOGLE

    private val tileOverlays: Map<MapTile, TileOverlay> = mapOf(
        MapTile.OSM to OsmTileSource,
        MapTile.TWO_GIS to TwoGisTileSource,
    ).mapValues { (_, source) ->
        map.addTileOverlay(
            TileOverlayOptions()
                .tileProvider(TileProvider { x, y, zoom ->
                    source.getTile(x, y, zoom)?.let { Tile(256, 256, it) } ?: TileProvider.NO_TILE
                })
                .zIndex(-1f)
        )
    }

    override val mode: MapType
        get() = when (map.mapType) {
            GoogleMap.MAP_TYPE_NORMAL -> MapType.SCHEME
            GoogleMap.MAP_TYPE_SATELLITE -> MapType.SATELLITE
            else -> MapType.TILE
        }

    override val tile: MapTile
        get() = currentTile

    override fun moveCamera(latitude: Double, longitude: Double, zoom: Int) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom.toFloat()))
    }

    override fun applyStyle(mapType: MapStyle, mapTile: MapTile, mapTheme: Theme) {
        val satellite = when (mapType) {
            MapStyle.AUTO -> this.mapType == MapStyle.SATELLITE
            MapStyle.SATELLITE -> true
            MapStyle.MAP -> false
        }
        val overlayTile = mapTile.takeIf { !satellite && it in tileOverlays }
        currentTile = if (mapTile in tileOverlays || mapTile == MapTile.GOOGLE) mapTile else MapTile.GOOGLE
        tileOverlays.forEach { (tile, overlay) ->
            if (tile == overlayTile) overlay.clearTileCache()
        }
        map.mapType = when {
            satellite -> GoogleMap.MAP_TYPE_SATELLITE
            overlayTile != null -> GoogleMap.MAP_TYPE_NONE
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
    }

    /** The shown tile source, when it has no tile at this place. */
    override fun getTiles(x: Int, y: Int, zoom: Int): List<MapTile> {
        val source = when (currentTile) {
            MapTile.OSM -> OsmTileSource
            MapTile.TWO_GIS -> TwoGisTileSource
            else -> return emptyList()
        }
        return if (source.getTile(x, y, zoom) == null) listOf(currentTile) else emptyList()
    }
}
