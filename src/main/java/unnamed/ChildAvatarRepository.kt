/*
 * Suspending operations, keyed by child id, for avatar upload, avatar presence and name lookup.
 */
package unnamed

import android.graphics.Bitmap

interface ChildAvatarRepository {
    suspend fun uploadChildAvatar(childId: String, bitmap: Bitmap)
    suspend fun hasChildAvatar(childId: String): Boolean
    suspend fun getChildName(childId: String): String?
}
