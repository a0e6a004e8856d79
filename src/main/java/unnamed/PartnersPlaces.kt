package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * The map's partner points in their plainest form: it keeps the camera and the child's place that
 * the map hands it, and has no partner points to show for them. PartnersManager, which loads and
 * draws them, stays out of the build (its PartnersInteractor needs the partner areas, the map
 * bounds helpers and the points' model, which exist nowhere).
 */
internal class PartnersPlaces : LocationTracker {

    private val camera = MutableStateFlow<Pair<CameraPosition2, GeoPoint2>?>(null)
    private val location = MutableStateFlow<GeoPoint2?>(null)

    override suspend fun moveCamera(cameraPos: CameraPosition2, topLeftLocation: GeoPoint2) {
        camera.value = cameraPos to topLeftLocation
    }

    override suspend fun updateLocation(location: GeoPoint2) {
        this.location.value = location
    }

    /** Once both a camera and a place came: no points, as no partner is known. */
    override fun observeItems(): Flow<List<PartnersPointMapObject>> =
        combine(camera.filterNotNull(), location.filterNotNull()) { _, _ -> emptyList() }
}
