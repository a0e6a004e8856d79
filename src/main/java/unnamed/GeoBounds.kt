package unnamed

/** A rectangle on the map, by its north-east and south-west corners. */
data class GeoBounds(
    val northEast: GeoPoint,
    val southWest: GeoPoint,
)
