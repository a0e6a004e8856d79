package unnamed

/**
 * The alerts the map's camera shows: those of the repository within the camera's rectangle
 * ([GeoBoundsUtils.cameraBounds]). A failed load shows none.
 */
internal class AmberAlertsInteractor(
    private val amberAlertsRepository: AmberAlertsRepository
) {
    suspend fun loadAlerts(cameraPos: CameraPosition2, topLeftLocation: GeoPoint2): List<AmberAlert> {
        val alerts = amberAlertsRepository.getPoints().getOrElse { return emptyList() }
        val bounds = GeoBoundsUtils.cameraBounds(cameraPos, topLeftLocation)
        return alerts.filter { GeoBoundsUtils.contains(bounds, it.location) }
    }
}
