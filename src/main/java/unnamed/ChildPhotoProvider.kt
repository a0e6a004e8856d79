/*
 * Looks up the child by id and loads its photo. An unknown id yields an empty Optional through
 * qjb.x instead of a failure.
 */
package unnamed

import android.graphics.Bitmap
import java.util.Optional

internal class ChildPhotoProvider(
    private val childrenInteractor: ChildrenInteractor,
    private val photoLoader: ChildPhotoLoader
) : ChildPhotoSource {
    override fun loadChildPhoto(childId: String): qjb<Optional<Bitmap>> {
        return childrenInteractor.findChild(childId)?.let {
            photoLoader.loadPhoto(it)
        } ?: qjb.x(Optional.empty())
    }
}
