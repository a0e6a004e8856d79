/*
 * Supplies Google map tiles for zoom levels 1 to 18; buildUrl places the given server as the host
 * prefix and puts tile x, y and zoom into a fixed URL.
 */
package unnamed

object GoogleTileSource : BaseTileLoader(
    mapTile = MapProvider.GOOGLE,
    minZoom = 1,
    maxZoom = 18,
    variants = arrayOf("mt0", "mt1", "mt2", "mt3", "mts0", "mts1", "mts2", "mts3")
) {

    fun isAvailable(): Boolean = true

    override fun buildUrl(x: Int, y: Int, zoom: Int, server: String): String {
        return "https://$server.google.com/vt/lyrs=m&hl=x-local&src=app&x=$x&y=$y&z=$zoom&s=Ga"
    }
}
