/*
 * Adapts CommonTileLoader to the Google Maps TileProvider interface, wrapping the downloaded bytes
 * in a square Tile of tileSize, or returning null when loading fails.
 */
package org.nordatra.app.maps.tile_loader

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider

abstract class GoogleMapTileLoader(private val tileLoader: CommonTileLoader) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        return tileLoader.getTile(x, y, zoom)?.let { byteArray ->
            Tile(tileLoader.tileSize, tileLoader.tileSize, byteArray)
        }
    }
}
