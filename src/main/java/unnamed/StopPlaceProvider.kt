package unnamed

/**
 * The places a child stops at often (stop places), as the server finds them.
 */
interface StopPlaceProvider {
    /** The child's stop places, fetched again when the cached list is older than a minute. */
    suspend fun fetchStopPlaces(childId: String): List<FeatureSource.FeatureRecord>
}

class StopPlaceProviderImpl(private val placesRepository: PlacesRepository) : StopPlaceProvider {

    override suspend fun fetchStopPlaces(childId: String): List<FeatureSource.FeatureRecord> =
        placesRepository.getPlaces(childId, PlacesRepository.FetchStrategy.DEFAULT)
            .filterIsInstance<FeatureSource.FeatureRecord>()
}
