package unnamed

import org.nordatra.places.data.source.local.dao.SafeZoneDao

class PlacesNotificationDataProviderImpl(
    private val safeZoneDao: SafeZoneDao,
) : PlaceNotificationProvider {

    /**
     * Runs the count inside withContextRun(Presets.secondary) rather than on the caller's context.
     */
    override suspend fun getPlacesCount(childId: String): Int = withContextRun(Presets.secondary) {
        safeZoneDao.getAll(childId).size
    }

    override suspend fun hasAnyPlaceWithNotification(childId: String): Boolean = withContextRun(Presets.secondary) {
        safeZoneDao.getAll(childId).any { it.isNotify }
    }

    /**
     * Not suspending, so the DAO query runs on the caller's thread.
     */
    override fun hasPlacesForChild(childId: String): Boolean {
        return safeZoneDao.getAll(childId).isNotEmpty()
    }
}
