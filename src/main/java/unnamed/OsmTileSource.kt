package unnamed

object OsmTileSource : BaseTileLoader(
    mapTile = MapProvider.OSM,
    minZoom = 1,
    maxZoom = 18,
    variants = arrayOf("a", "b", "c")
) {

    fun isAvailable(): Boolean = true

    /**
     * The a, b and c variants serve the same tiles, so failures rotate among them.
     */
    override fun buildUrl(x: Int, y: Int, zoom: Int, variant: String): String {
        return "https://$variant.tile.openstreetmap.org/$zoom/$x/$y.png"
    }
}
