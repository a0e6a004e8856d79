/*
 * Passes capture-image requests to a CaptureImageRepository: getting the image URI, reading the
 * cached file, and storing or clearing a bitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.IOException
import org.nordatra.app.newarch.data.repository.CaptureImageRepository

internal class CaptureImageController(private val captureImageRepository: CaptureImageRepository) {
    @Throws(IOException::class)
    fun getImageUri(): Uri = captureImageRepository.getCaptureImageUri()

    /**
     * Any exception from reading the cache becomes null.
     */
    fun getImageFile(): File? = try {
        captureImageRepository.getCache()
    } catch (error: Exception) {
        null
    }

    fun saveBitmap(bitmap: Bitmap?) {
        // A null bitmap clears the cache and stores nothing.
        if (bitmap == null) {
            captureImageRepository.clearCache()
        } else {
            captureImageRepository.setToCache(bitmap)
        }
    }
}
