package unnamed

interface ChildPlacesRepository {
    suspend fun fetchPlaces(childId: String, forceUpdate: Boolean): List<FeatureSource.SafeZone>

    /**
     * Returns the resulting safe zone. frequentlyVisitedPlaceId may be null.
     */
    suspend fun addFrequentlyVisitedPlace(
        childId: String,
        name: String,
        location: GeoPoint,
        radiusInMeters: Int,
        address: String,
        frequentlyVisitedPlaceId: Long?,
    ) : FeatureSource.SafeZone

    suspend fun updateSafeZone(childId: String, safeZoneId: Long, isNotify: Boolean)

    suspend fun getPlaceById(id: Long): FeatureSource.SafeZone?
}

/** The safe zones' source as the history, events and map screens name it. */
typealias SafeZoneProvider = ChildPlacesRepository

