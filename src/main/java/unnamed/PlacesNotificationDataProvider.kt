package unnamed

/**
 * A child's places as the protection level reads them (PlacesNotificationDataProviderImpl answers from the places'
 * Room store).
 */
interface PlacesNotificationDataProvider {
    suspend fun getPlacesCount(childId: String): Int

    suspend fun hasAnyPlaceWithNotification(childId: String): Boolean

    // The one member that does not suspend is a guess.
    fun hasPlacesForChild(childId: String): Boolean
}
