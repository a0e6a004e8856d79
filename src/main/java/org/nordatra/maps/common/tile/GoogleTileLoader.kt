package org.nordatra.maps.common.tile

/**
 * Google's map tiles (for the Huawei map, whose own tiles are Petal's); the servers mt0..mt3 serve the same tiles.
 */
object GoogleTileLoader : BaseTileLoader(MIN_ZOOM, MAX_ZOOM, arrayOf("mt0", "mt1", "mt2", "mt3")) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int, variant: String) =
        "https://$variant.google.com/vt/lyrs=m&hl=x-local&src=app&x=$x&y=$y&z=$zoom&s=Ga"

    override val isTileEnabled = true

    /**
     * Every tile is reported as existing, without a request.
     */
    override fun isTileExist(x: Int, y: Int, zoom: Int) = true

    override val isLatestTileExist = true
}
