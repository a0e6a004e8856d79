/*
 * Answers place questions for a child by loading all of that child's safe zones from the DAO and
 * checking the list.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.nordatra.places.data.source.local.dao.SafeZoneDao

class PlacesNotificationDataProviderImpl(
    private val safeZoneDao: SafeZoneDao,
) : PlacesNotificationDataProvider {

    /**
     * Runs the count inside withContext(Dispatchers.IO) rather than on the caller's context.
     */
    override suspend fun getPlacesCount(childId: String): Int = withContext(Dispatchers.IO) {
        safeZoneDao.getAll(childId).size
    }

    override suspend fun hasAnyPlaceWithNotification(childId: String): Boolean = withContext(Dispatchers.IO) {
        // This returns false when the child has no zones.
        safeZoneDao.getAll(childId).any { it.isNotify }
    }

    /**
     * Unlike the other two queries, this one does not switch dispatcher and runs on the caller's
     * thread.
     */
    override fun hasPlacesForChild(childId: String): Boolean {
        return safeZoneDao.getAll(childId).isNotEmpty()
    }
}
