/*
 * Keeps one JPEG avatar per child id in an avatars folder inside the app's private files
 * directory. One Mutex serializes path lookups, existence checks and writes, so within one
 * instance these calls never overlap. Uploads move to the IO dispatcher, shrink the bitmap so its
 * longer side is at most 1024 pixels, then replace any existing file.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ChildrenAvatarStorageManagerImpl(
    private val context: Context
) : ChildAvatarRepository {

    private val mutex = Mutex()

    private val avatarDirectory: File
        get() = File(context.filesDir, "avatars")

    private fun getAvatarFile(childId: String): File =
        File(avatarDirectory, "child_avatar_$childId.jpg")

    /**
     * Returns the child's avatar file path, whether or not that file exists yet.
     */
    override suspend fun getChildName(childId: String): String = mutex.withLock {
        getAvatarFile(childId).path
    }

    override suspend fun hasChildAvatar(childId: String): Boolean = mutex.withLock {
        val file = getAvatarFile(childId)
        file.exists()
    }

    override suspend fun uploadChildAvatar(childId: String, bitmap: Bitmap) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // A 2048x1536 bitmap becomes 1024x768, while one already within 1024 on both sides
                // is written as is.
                val scaledBitmap = scaleBitmap(bitmap, 1024f, 0) ?: bitmap
                with(avatarDirectory) {
                    if (!exists()) {
                        mkdirs()
                    }
                }
                with(getAvatarFile(childId)) {
                    if (exists()) {
                        delete()
                    }
                    // use closes the stream even if compress throws.
                    FileOutputStream(this).use {
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, it)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Scales [bmp] so that its longer side fits [maxSize] and rotates it by [rotation] degrees.
         * Returns [bmp] unchanged if it already fits.
         */
        fun scaleBitmap(bmp: Bitmap, maxSize: Float, rotation: Int): Bitmap? {
            var scaled: Bitmap? = bmp
            val width = bmp.width
            val height = bmp.height
            if (width > maxSize || height > maxSize) {
                // The ratio comes from the longer side: 3000x2000 with maxSize 1024 gives a ratio
                // of about 0.341, so the result is about 1024x683.
                val ratio = maxSize / (if (width > height) width.toFloat() else height.toFloat())

                val matrix = Matrix().apply {
                    if (ratio != 1f) {
                        setScale(ratio, ratio)
                    }

                    if (rotation != 0) {
                        postRotate(rotation * 1f)
                    }
                }

                // With filter set to false, pixels are sampled without smoothing.
                scaled = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false)
            }

            return scaled
        }
    }
}
