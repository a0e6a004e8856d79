package org.nordatra.app.newarch.domain.interactor

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.IOException
import org.nordatra.app.newarch.data.repository.CaptureImageRepository

/**
 * An Interactor for captured photos
 *
 */
class CaptureImageInteractor (
    private val captureImageRepository: CaptureImageRepository
) {

    /**
     * Retrieve a Uri to load a captured photo
     */
    @Throws(IOException::class)
    fun getCaptureImageUri(): Uri {
        // An IOException from the repository reaches the caller unchanged.
        return captureImageRepository.getCaptureImageUri()
    }

    /**
     * Save a photo locally into file cache using [bitmap], or clear the cache if it is null
     */
    fun setLocally(bitmap: Bitmap?) {
        return if (bitmap == null) captureImageRepository.clearCache() else captureImageRepository.setToCache(bitmap)
    }

    /**
     * Get a photo locally from file cache
     */
    fun getLocally(): File? {
        // Any exception, not only IOException, becomes null. Callers cannot tell a missing cache
        // from a failed read.
        return try {
            captureImageRepository.getCache()
        } catch (e: Exception) {
            null
        }
    }
}
