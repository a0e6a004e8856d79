/*
 * Builds OpenStreetMap tile URLs across the a, b and c subdomains and reports every tile as
 * enabled and present.
 */
package org.nordatra.maps.common.tile

object OsmTileLoader: BaseTileLoader(MIN_ZOOM, MAX_ZOOM, arrayOf("a", "b", "c")) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int, variant: String) =
        "https://$variant.tile.openstreetmap.org/$zoom/$x/$y.png"

    override val isTileEnabled = true

    override fun isTileExist(x: Int, y: Int, zoom: Int) = true

    override val isLatestTileExist = true
}
