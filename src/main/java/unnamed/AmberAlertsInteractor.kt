package unnamed

/**
 * The alerts the map's camera shows: those of the repository within the rectangle from the view's
 * top-left corner to that corner mirrored around the camera's target. A failed load shows none.
 */
internal class AmberAlertsInteractor(
    private val amberAlertsRepository: AmberAlertsRepository
) {
    suspend fun loadAlerts(cameraPos: CameraPosition2, topLeftLocation: GeoPoint2): List<AmberAlert> {
        val alerts = amberAlertsRepository.getPoints().getOrElse { return emptyList() }
        val topRight = GeoPoint(longitude = cameraPos.target.longitude * 2 - topLeftLocation.longitude, latitude = topLeftLocation.latitude)
        val bottomLeft = GeoPoint(longitude = topLeftLocation.longitude, latitude = cameraPos.target.latitude * 2 - topLeftLocation.latitude)
        val bounds = GeoBounds(topRight, bottomLeft)
        return alerts.filter { GeoBoundsUtils.contains(bounds, it.location) }
    }
}
