/*
 * Holds a shared, fixed list of four server prefix strings.
 */
package org.nordatra.app.maps.tile_loader.gis2

class TileLoaderConstances {
    companion object {
        val servers = listOf("tile1", "tile2", "tile3", "tile4")
    }
}
