package unnamed

/**
 * Where the map camera looks ([target]) and how close ([zoom]).
 */
data class CameraPosition(
    val target: GeoPoint,
    val zoom: Float,
)

/** The same camera position, under the name part of the map code gives it. */
typealias CameraPosition2 = CameraPosition
