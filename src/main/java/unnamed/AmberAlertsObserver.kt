package unnamed

import kotlinx.coroutines.flow.Flow

/** The amber alerts' points around the map's camera (the new UI's map presenter shows them). */
interface AmberAlertsObserver {
    fun observeAlerts(cameraPos: CameraPosition2, topLeftLocation: GeoPoint2): Flow<List<AmberAlertPointMapObject>>

    suspend fun emitCameraBounds(cameraPos: CameraPosition2, topLeftLocation: GeoPoint2)
}
