package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * The map's amber alerts in their plainest form: it keeps the camera the map hands it and has no
 * alert points for it, as the alerts' source (AmberAlertsManager's interactor and request) exists
 * nowhere.
 */
internal class NoAmberAlerts : AmberAlertsProvider {

    private val camera = MutableStateFlow<Pair<CameraPosition, MapLocation>?>(null)

    override fun observeAmberAlerts(cameraPosition: CameraPosition, topLeftLocation: MapLocation): Flow<List<AmberAlertPointMapObject>> {
        camera.compareAndSet(null, cameraPosition to topLeftLocation)
        return camera.filterNotNull().map { emptyList() }
    }

    override suspend fun moveCamera(cameraPosition: CameraPosition, topLeftLocation: MapLocation) {
        camera.value = cameraPosition to topLeftLocation
    }
}
