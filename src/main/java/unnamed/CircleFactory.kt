package unnamed

/**
 * Puts circles (accuracy, zones) on the map, each tagged with its map object's id.
 */
interface CircleFactory {
    fun createCircle(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        center: GeoPoint,
        fillColor: Int,
        strokeColor: Int?,
        radius: Double,
        strokeWidth: Float
    ): CircleWrapperHandle
}
