/*
 * Gives each child an avatar held in local storage, copying it once from a backend URL and
 * recording that copy in a migration store. getAvatarPath picks a case: the avatar is already
 * stored, it still needs to be fetched from the backend, or there is nothing to fetch. The fetch
 * goes through Glide, and the bitmap is then written on a private IO coroutine scope through
 * writeAvatarToStorage. The repository and the migration store both stand for the avatar's state,
 * so each path must update both in a consistent order.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChildrenAvatarMigratorImpl(
    private val context: Context,
    private val childrenAvatarMigrationStorage: MigrationStorage,
    private val childrenAvatarStorageManager: ChildAvatarRepository,
    private val urlsProvider: ApiKeyStore,
) : ChildPhotoUploader {

    companion object

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Null stays null and http(s) URLs are kept as they are. Otherwise only the text after the
     * last "/" is appended to the base URL, so "avatars/kid.png" becomes base + "kid.png". Text
     * with no "/" yields the base URL alone.
     */
    private fun resolveAvatarUrl(url: String?): String? =
        url?.let {
            if (it.isHostedUrl()) {
                it
            } else {
                val name = if (it.contains("/")) it.split("/").last() else ""
                "${urlsProvider.getBaseUrl()}$name"
            }
        }

    private fun String.isHostedUrl(): Boolean =
        this.startsWith("http://") || this.startsWith("https://")

    /**
     * Fire-and-forget: the call returns before Glide delivers the bitmap, so the avatar may not be
     * stored yet when the caller reads the path.
     */
    private fun loadAvatarToStorage(childId: String, url: String?) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The empty handler discards any exception thrown by the write, so a failed
                    // upload leaves the child unmarked and no error reaches the caller.
                    scope.launch(CoroutineExceptionHandler { _, _ -> }) {
                        writeAvatarToStorage(childId, resource)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }

    /**
     * Requires both the migration flag and the repository's avatar, so a flag set with no stored
     * avatar counts as not in storage.
     */
    private suspend fun isAvatarInStorage(
        childId: String
    ): Boolean =
        childrenAvatarMigrationStorage.isMigrated(childId) &&
            childrenAvatarStorageManager.hasChildAvatar(childId)

    /**
     * True only before migration, and only for a URL that is non-empty and not the literal
     * "photo".
     */
    private suspend fun isAvatarOnBack(
        childId: String,
        urlFromBack: String?
    ): Boolean = !childrenAvatarMigrationStorage.isMigrated(childId) &&
            !urlFromBack.isNullOrEmpty() && urlFromBack != "photo"

    /**
     * The upload runs before the flag is set. If the upload throws, the child stays unmarked and
     * will be fetched again later.
     */
    override suspend fun writeAvatarToStorage(childId: String, bitmap: Bitmap) {
        childrenAvatarStorageManager.uploadChildAvatar(childId, bitmap)
        childrenAvatarMigrationStorage.markMigrated(childId)
    }

    override suspend fun getAvatarPath(
        childId: String?,
        urlFromBack: String?
    ): String = withContext(Dispatchers.IO) {
        // Case order matters: the stored check runs before the backend check, so a migrated child
        // with an avatar is never fetched again.
        when {
            childId == null -> ""

            isAvatarInStorage(childId) ->
                childrenAvatarStorageManager.getChildName(childId)

            isAvatarOnBack(childId, urlFromBack) -> {
                loadAvatarToStorage(childId, resolveAvatarUrl(urlFromBack))
                childrenAvatarStorageManager.getChildName(childId)
            }

            else -> {
                // Marks the child as migrated even though no avatar was stored, so later calls
                // skip the backend fetch and return "".
                childrenAvatarMigrationStorage.markMigrated(childId)
                ""
            }
        }
    }
}
