package unnamed

/**
 * The child's hidden photos as the parent app keeps them.
 */
interface HiddenPhotoRepository {
    /** Marks that the child sent photos the parent has not seen yet. */
    fun setHasNewPhotos(hasNewPhotos: Boolean)

    /** Loads the photos the child sent since the last load. */
    suspend fun loadNewPhotos()
}

/**
 * Keeps whether the child sent photos the parent has not seen yet (a "new photo" push sets it),
 * in the app's preferences, until the parent opens the hidden photo screen. A load asks the backend
 * for each watch's photos after the last one loaded and marks new photos when there are any (the
 * photos' own store, HiddenPhotoModule's database, exists nowhere: the last photo's number is kept).
 */
class HiddenPhotoNewPhotosRepository(
    private val preferences: android.content.SharedPreferences,
    private val api: HiddenPhotosApi,
    private val childrenInteractor: org.nordatra.family.parent.ChildrenInteractor
) : HiddenPhotoRepository {

    val hasNewPhotos: Boolean
        get() = preferences.getBoolean(KEY_HAS_NEW_PHOTOS, false)

    override fun setHasNewPhotos(hasNewPhotos: Boolean) {
        preferences.edit().putBoolean(KEY_HAS_NEW_PHOTOS, hasNewPhotos).apply()
    }

    override suspend fun loadNewPhotos() {
        childrenInteractor.getChildren().filter { it.isWatch() }.mapNotNull { it.childId }.forEach { childId ->
            val key = KEY_LAST_PHOTO + childId
            val photos = api.getHiddenPhotos(childId, preferences.getInt(key, 0)).result
            if (photos.isNotEmpty()) {
                preferences.edit().putInt(key, photos.maxOf { it.id }).apply()
                setHasNewPhotos(true)
            }
        }
    }

    private companion object {
        const val KEY_HAS_NEW_PHOTOS = "hidden_photo_has_new"
        const val KEY_LAST_PHOTO = "hidden_photo_last_"
    }
}
