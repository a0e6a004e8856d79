package org.nordatra.googlemap

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import org.nordatra.maps.common.tile.BaseTileLoader

/**
 * Serves a tile overlay of the Google map from a tile loader. A tile the loader cannot get is
 * NO_TILE, so the map asks no more for it.
 */
class GoogleMapTileProvider(private val tileLoader: BaseTileLoader) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile =
        tileLoader.loadTile(x, y, zoom)
            ?.let { Tile(BaseTileLoader.TILE_SIZE, BaseTileLoader.TILE_SIZE, it) }
            ?: TileProvider.NO_TILE
}
