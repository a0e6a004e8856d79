package unnamed

object GeoBoundsUtils {

    /** Whether [point] lies within [bounds], edges included. */
    fun contains(bounds: GeoBounds, point: GeoPoint): Boolean =
        point.latitude in bounds.southWest.latitude..bounds.northEast.latitude &&
            point.longitude in bounds.southWest.longitude..bounds.northEast.longitude
}
