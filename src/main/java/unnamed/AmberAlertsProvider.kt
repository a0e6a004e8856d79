package unnamed

import kotlinx.coroutines.flow.Flow

/** The amber alerts' points around the map's camera (the new UI's map presenter shows them). */
interface AmberAlertsProvider {
    fun observeAmberAlerts(cameraPosition: CameraPosition, topLeftLocation: MapLocation): Flow<List<AmberAlertPointMapObject>>

    suspend fun moveCamera(cameraPosition: CameraPosition, topLeftLocation: MapLocation)
}
