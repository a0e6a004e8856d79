package unnamed

object TwoGisTileSource : BaseTileLoader(
    mapTile = MapProvider.TWO_GIS,
    minZoom = 1,
    maxZoom = 18,
    variants = arrayOf("tile1", "tile2", "tile3", "tile4")
) {

    fun isAvailable(): Boolean = true

    override fun buildUrl(x: Int, y: Int, zoom: Int, variant: String): String {
        return "https://$variant.maps.2gis.com/tiles?z=$zoom&x=$x&y=$y&ts=online_hd"
    }
}
