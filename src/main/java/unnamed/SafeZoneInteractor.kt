/*
 * Wraps the places repository for a child's safe zones and logs each operation under one tag.
 * Creating or deleting a zone that came from a frequently visited place also clears that place
 * from the viewed-places store. Creation also hides that place as a stop place. Fetches choose
 * between the cached and the default strategy.
 */
package unnamed

import java.util.Locale

class SafeZoneInteractor(
    private val placesRepository: PlacesRepository,
    private val viewedPlacesRepository: PlacesStore
) : SafeZoneProvider {

    override suspend fun updateSafeZone(childId: String, safeZoneId: Long, isNotify: Boolean) {
        placesRepository.changeNotify(childId, safeZoneId, isNotify)
        Logger.tag("SafeZoneInteractor").log("Notified changed $safeZoneId $isNotify")
    }

    override suspend fun fetchPlaces(childId: String, forceUpdate: Boolean): List<FeatureSource.SafeZone> {

        // A forceUpdate of true uses the DEFAULT strategy; otherwise the CACHE strategy is
        // requested.
        val strategy =
            if (forceUpdate) PlacesRepository.FetchStrategy.DEFAULT else PlacesRepository.FetchStrategy.CACHE

        val places = placesRepository.getPlaces(childId, strategy)

        // getPlaces can return other place kinds, and only safe zones are kept.
        return places.filterIsInstance<FeatureSource.SafeZone>()
    }

    override suspend fun addFrequentlyVisitedPlace(
        childId: String,
        name: String,
        location: GeoPoint,
        radiusInMeters: Int,
        address: String,
        frequentlyVisitedPlaceId: Long?
    ): FeatureSource.SafeZone {
        val place = placesRepository.create(
            childId, name, location, radiusInMeters, address, frequentlyVisitedPlaceId
        )

        // This runs only after create returns, so if create throws, the source place stays visible
        // and viewed.
        if (frequentlyVisitedPlaceId != null) {
            placesRepository.hideStopPlace(childId, frequentlyVisitedPlaceId)
            viewedPlacesRepository.removePlace(frequentlyVisitedPlaceId)
        }

        Logger.tag("SafeZoneInteractor").log("Created - $place")

        return place
    }

    override suspend fun getPlaceById(id: Long): FeatureSource.SafeZone? {
        val safeZone = placesRepository.getSafeZone(id)
        Logger.tag("SafeZoneInteractor").log("Got $id - $safeZone")
        return safeZone
    }

    fun isNameTaken(childId: String, name: String): Boolean {
        val result = placesRepository.getSafeZones(childId)
            .any { it.name.lowercase(Locale.ROOT) == name.trim().lowercase(Locale.ROOT) }

        Logger.tag("SafeZoneInteractor").log("Name checked $name - $result")

        return result
    }

    suspend fun delete(childId: String, id: Long, frequentlyVisitedPlaceId: Long?) {
        // The viewed-places entry is removed before the zone is deleted, so it stays removed even
        // if the delete fails.
        if (frequentlyVisitedPlaceId != null) {
            viewedPlacesRepository.removePlace(frequentlyVisitedPlaceId)
        }
        placesRepository.delete(childId, id)
        Logger.tag("SafeZoneInteractor").log("Delete $id")
    }

    suspend fun update(
        childId: String,
        id: Long,
        name: String,
        location: GeoPoint2,
        radiusInMeters: Int,
        address: String
    ) {
        placesRepository.update(childId, id, name, location, radiusInMeters, address)
        Logger.tag("SafeZoneInteractor").log("Updated $id")
    }

    companion object
}
