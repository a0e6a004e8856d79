/*
 * Declares suspending calls to upload a child's photo bitmap and to resolve a photo URL.
 */
package unnamed

import android.graphics.Bitmap

interface ChildPhotoUploader {
    suspend fun uploadPhoto(childId: String, bitmap: Bitmap)
    suspend fun resolvePhotoUrl(childId: String?, urlFromBack: String?): String?
}
