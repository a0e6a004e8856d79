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
 * in the app's preferences, until the parent opens the hidden photo screen. The photos' own store
 * and API (HiddenPhotoModule's database and HiddenPhotosApi) exist nowhere, so a load keeps nothing
 * and leaves the mark for the screen.
 */
class HiddenPhotoNewPhotosRepository(private val preferences: android.content.SharedPreferences) : HiddenPhotoRepository {

    val hasNewPhotos: Boolean
        get() = preferences.getBoolean(KEY_HAS_NEW_PHOTOS, false)

    override fun setHasNewPhotos(hasNewPhotos: Boolean) {
        preferences.edit().putBoolean(KEY_HAS_NEW_PHOTOS, hasNewPhotos).apply()
    }

    override suspend fun loadNewPhotos() = Unit

    private companion object {
        const val KEY_HAS_NEW_PHOTOS = "hidden_photo_has_new"
    }
}
