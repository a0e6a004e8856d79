/*
 * Takes camera moves and location updates, and streams the partner point objects to show.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface LocationTracker {

    suspend fun moveCamera(cameraPos: CameraPosition2, topLeftLocation: GeoPoint2)

    suspend fun updateLocation(location: GeoPoint2)

    fun observeItems(): Flow<List<PartnersPointMapObject>>

}
