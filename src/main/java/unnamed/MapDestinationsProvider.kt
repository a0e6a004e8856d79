package unnamed

import kotlinx.coroutines.flow.Flow

/** A place the parent's map is asked to show (e.g. a frequently visited place opened from a push). */
sealed class MapDestination {
    data object None : MapDestination()

    data class FrequentPlace(
        val placeId: Long,
        val latitude: Double,
        val longitude: Double,
        val visitCount: Int,
    ) : MapDestination()
}

/** The places the parent's map is asked to show, as they come. */
interface MapDestinationsProvider {
    fun observeDestinations(): Flow<MapDestination>
}
