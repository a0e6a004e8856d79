package org.nordatra.app.maps.tile_loader

/** A tile server [CommonTileLoader] downloads from: a tile's address and the headers its request sends. */
abstract class TileServer {
    abstract fun getTileUrl(x: Int, y: Int, zoom: Int): String

    abstract fun getBaseUrl(): String

    abstract fun getAdditionalHeaders(): Map<String, String>
}
