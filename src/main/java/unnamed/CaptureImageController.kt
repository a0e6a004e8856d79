package unnamed

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.IOException

internal class CaptureImageController(private val captureImageRepository: CaptureImageRepository) {
    @Throws(IOException::class)
    fun getImageUri(): Uri = captureImageRepository.imageUri()

    /**
     * Unlike getImageUri, any repository failure here is swallowed and reported as null.
     */
    fun getImageFile(): File? = try {
        captureImageRepository.imageFile()
    } catch (error: Exception) {
        null
    }

    fun saveBitmap(bitmap: Bitmap?) {
        // A null bitmap clears the stored image instead of saving.
        if (bitmap == null) {
            captureImageRepository.clearImage()
        } else {
            captureImageRepository.save(bitmap)
        }
    }
}
