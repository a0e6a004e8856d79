package unnamed

/**
 * The places of one child as the places screens work on them.
 */
class PlacesInteractor(
    private val childId: String,
    private val placesRepository: PlacesRepository,
    private val viewedPlacesStore: PlacesStore,
) {

    /**
     * Deletes a frequently visited place: the server stops offering it and it leaves the viewed
     * places. The viewed entry goes only after the server accepted.
     */
    suspend fun deletePlace(placeId: Long) {
        placesRepository.hideStopPlace(childId, placeId)
        viewedPlacesStore.removePlace(placeId)
    }
}
