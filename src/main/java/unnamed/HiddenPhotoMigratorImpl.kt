/*
 * Copies hidden photos into HiddenPhotoDao one time. For each child whose isWatch() is true, it
 * reads the photos from HiddenPhotoStoreProvider and turns them into HiddenPhotoEntity rows. A
 * boolean preference records that the copy has finished, so later calls to migrate() return at
 * once.
 */
package unnamed

import android.content.SharedPreferences
import org.nordatra.app.activityes.functions.hiddenphoto.data.local.HiddenPhotoDao
import org.nordatra.app.activityes.functions.hiddenphoto.data.local.HiddenPhotoEntity

internal class HiddenPhotoMigratorImpl(
    sharedPreferences: SharedPreferences,
    private val childrenInteractor: ChildrenInteractor,
    private val hiddenPhotoDao: HiddenPhotoDao
) : SuspendableCheck {
    /**
     * The flag lives in SharedPreferences, so it survives restarts and stays false until a run
     * completes.
     */
    override var isMigrated by sharedPreferences.booleanPreference(KEY_IS_MIGRATED_HIDDEN_PHOTO, false)

    // Copies the hidden photos of all watch children into the local database once.
    override suspend fun migrate() {
        if (isMigrated) return

        childrenInteractor
            .getChildren()
            .filter { it.isWatch() }
            .map {
                toHiddenPhotoEntities(
                    photos = fetchHiddenPhotos(it.childId),
                    childId = it.childId
                )
            }
            .flatten()
            .let {
                // Every child's entities go into a single write call, and with no watch children
                // that call gets an empty list.
                hiddenPhotoDao.write(it)
            }
        // This is set only after write returns, so if fetching or writing throws, the flag stays
        // false and the next call starts over.
        isMigrated = true
    }

    private fun fetchHiddenPhotos(childId: String): List<HiddenPhotoItem> {
        return HiddenPhotoStoreProvider
            .getInstance()
            .getHiddenPhotos(childId)
    }

    private fun toHiddenPhotoEntities(photos: List<HiddenPhotoItem>, childId: String): List<HiddenPhotoEntity> {
        return photos.map {
            // isChecked and isSelected always start as false for copied photos.
            HiddenPhotoEntity(
                id = it.id,
                childId = childId,
                timestampTaken = it.timestampTaken,
                url = it.url,
                timestampCreated = it.timestampCreated,
                isChecked = false,
                isSelected = false
            )
        }
    }

    private companion object {
        private const val KEY_IS_MIGRATED_HIDDEN_PHOTO = "IS_MIGRATED_HIDDEN_PHOTO"
    }
}
