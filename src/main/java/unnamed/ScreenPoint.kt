package unnamed

/**
 * A point on the map view in pixels, from its top left corner.
 */
data class ScreenPoint(
    val x: Int,
    val y: Int,
)
