package unnamed

/**
 * The part of the map between two corners.
 */
data class MapBounds(
    private val southWest: GeoPoint,
    private val northEast: GeoPoint,
) {
    fun southWest(): GeoPoint = southWest

    fun northEast(): GeoPoint = northEast
}
