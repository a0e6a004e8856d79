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
