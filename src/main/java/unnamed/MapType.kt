/*
 * Lists the three map display types: scheme, satellite and tile.
 */
package unnamed

enum class MapType {
    SCHEME,
    SATELLITE,
    TILE
}
