/*
 * Exposes availability and enabled flags, and takes a default map-tile callback.
 */
package unnamed

interface MapTileSource {
    val isAvailable : Boolean
    val isEnabled : Boolean
    fun setDefaultMapTileCallback(defaultMapTileCallback: (String, MapTile) -> Boolean)
}
