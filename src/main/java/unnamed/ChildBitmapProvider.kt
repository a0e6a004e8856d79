/*
 * Finds a child by id and hands it to the bitmap loader, exposing the result as a Single of
 * Optional Bitmap.
 */
package unnamed

import android.graphics.Bitmap
import java.util.Optional

class ChildBitmapProvider(
    private val childrenInteractor: ChildrenInteractor,
    private val bitmapLoader: ChildBitmapLoader,
) : BitmapProvider {

    override fun getChildBitmap(childId: String): Single<Optional<Bitmap>> {
        // An unknown child id yields Single.just(Optional.empty()) rather than an error, so
        // subscribers must handle an empty Optional.
        return childrenInteractor.findChild(childId)
            ?.let(bitmapLoader::loadBitmap)
            ?: Single.just(Optional.empty())
    }
}
