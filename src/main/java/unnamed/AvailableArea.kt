package unnamed

/**
 * The areas where partners have points: each with its centre ([radius], the point a child's
 * distance is measured from) and the bounds its points are loaded for.
 */
enum class AvailableArea(val radius: GeoPoint, val bounds: GeoBounds) {
    // The two areas and their bounds are a guess.
    MOSCOW(GeoPoint(55.7558, 37.6173), GeoBounds(GeoPoint(56.95, 39.75), GeoPoint(54.55, 35.45))),
    SAINT_PETERSBURG(GeoPoint(59.9386, 30.3141), GeoBounds(GeoPoint(61.1, 32.8), GeoPoint(58.7, 27.8))),
}
