/*
 * Stores one JPEG per child and photo id in a folder under the app's private files directory, and
 * can return or delete that file. All three public calls share one mutex, so they run one at a
 * time. Writing and removing also move to the IO dispatcher.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class HiddenPhotoStorageImpl(
    private val context: Context
) : HiddenPhotoSettings {

    private val mutex = Mutex()

    override suspend fun writeToStorage(childId: String, photoId: Int, bitmap: Bitmap): Unit =
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val dir = getPhotoDirectory()
                if (dir.exists().not()) {
                    dir.mkdirs()
                }
                val file = getPhotoFile(childId, photoId)
                if (file.exists()) {
                    file.delete()
                }
                // Compresses at quality 75. The use block closes the stream even if compress
                // throws.
                file.outputStream().use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                }
            }
        }

    /**
     * Only builds the path and does not touch the disk, so the file may not exist yet.
     */
    override suspend fun getPath(childId: String, photoId: Int): String =
        mutex.withLock {
            getPhotoFile(childId, photoId).path
        }

    override suspend fun removePhotoById(childId: String, photoId: Int) =
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val file = getPhotoFile(childId, photoId)
                if (file.exists()) {
                    file.delete()
                }
            }
        }

    private fun getPhotoDirectory(): File {
        val dir = context.filesDir
        return File(dir, "hidden_photo")
    }

    /**
     * For example, child "a" and photo 3 give hidden_photo/hiddenphoto_a_3.jpg.
     */
    private fun getPhotoFile(childId: String, photoId: Int) =
        File(getPhotoDirectory(), "hiddenphoto_${childId}_$photoId.jpg")

    private companion object
}
