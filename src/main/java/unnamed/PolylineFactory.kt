package unnamed

/**
 * Builds map polylines. Both methods take the same display settings and differ only in how colour
 * is given.
 */
interface PolylineFactory {
    /**
     * Creates a monochromatic polyline.
     * One color for all points.
     */
    fun createPolyline(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        points: List<GeoPoint>,
        width: Float,
        patterns: List<PatternSegment>,
        color: Int
    ): MapPolyline

    /**
     * Creates a multichromatic polyline from a list of colors.
     */
    fun createMultiColorPolyline(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        points: List<GeoPoint>,
        width: Float,
        patterns: List<PatternSegment>,
        colors: List<Int>
    ): MapPolyline
}
