/*
 * Sealed set of one-shot map screen actions: the objects carry no data, while the data classes
 * carry what the receiver needs, such as a camera target with a radius in meters.
 */
package unnamed

sealed class MapScreenAction {
    data object GoBack : MapScreenAction()
    data object GoBackWithDeleteResult : MapScreenAction()
    data class MoveMapCamera(
        val location: GeoPoint,
        val radiusInMeters: Int,
    ) : MapScreenAction()

    data class Result(val safeZoneId: Long) : MapScreenAction()
    data class ShowNameDialog(
        val childId: String,
        val placeType: PlaceType,
    ) : MapScreenAction()

    data class ShowDeleteDialog(
        val placeId: Long,
        val placeAddress: String,
        val childName: String,
        val visitCount: Int,
        val isBoy: Boolean
    ) :
        MapScreenAction()
}
