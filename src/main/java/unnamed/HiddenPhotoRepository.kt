package unnamed

/**
 * The child's hidden photos as the parent app keeps them.
 */
interface HiddenPhotoRepository {
    /** Marks that the child sent photos the parent has not loaded yet. */
    fun setHasNewPhotos(hasNewPhotos: Boolean)

    /** Loads the photos the child sent since the last load. */
    suspend fun loadNewPhotos()
}

/**
 * Keeps whether the child sent photos the parent has not loaded yet (a "new photo" push sets it),
 * in the app's preferences; a load takes the mark away. The photos' own store and API
 * (HiddenPhotoModule's database and HiddenPhotosApi) are not in the build, so a load keeps nothing.
 */
class HiddenPhotoNewPhotosRepository(private val preferences: android.content.SharedPreferences) : HiddenPhotoRepository {

    val hasNewPhotos: Boolean
        get() = preferences.getBoolean(KEY_HAS_NEW_PHOTOS, false)

    override fun setHasNewPhotos(hasNewPhotos: Boolean) {
        preferences.edit().putBoolean(KEY_HAS_NEW_PHOTOS, hasNewPhotos).apply()
    }

    override suspend fun loadNewPhotos() {
        setHasNewPhotos(false)
    }

    private companion object {
        const val KEY_HAS_NEW_PHOTOS = "hidden_photo_has_new"
    }
}
