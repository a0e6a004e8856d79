package unnamed

/**
 * A child's places as the protection level reads them (PlacesNotificationDataProviderImpl answers from the places'
 * Room store).
 */
interface PlacesNotificationDataProvider {
    suspend fun getPlacesCount(childId: String): Int

    suspend fun hasAnyPlaceWithNotification(childId: String): Boolean

    fun hasPlacesForChild(childId: String): Boolean
}
