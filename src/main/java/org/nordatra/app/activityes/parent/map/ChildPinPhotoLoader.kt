/*
 * Loads a child's photo as a 200×200 bitmap for the map pin. It keeps the last bitmap and its url,
 * so a repeated request for the same url is answered at once from the cache.
 */
package org.nordatra.app.activityes.parent.map

import android.graphics.Bitmap
import io.reactivex.Single
import org.nordatra.app.classes.photoUrl
import org.nordatra.app.newarch.utils.Optional
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.family.parent.Child

class ChildPinPhotoLoader {

    var url: String? = null
    var photoBitmap: Bitmap? = null

    fun loadPhotoBitmap(child: Child): Single<Optional<Bitmap>> =
        if ((photoBitmap == null && child.photoUrl != null) || child.photoUrl != url) {
            Single.create<Optional<Bitmap>> { emitter ->
                ImageLoaderWrapper.loadImage(child.photoUrl, 200, 200) { bitmap ->
                    photoBitmap = bitmap
                    url = child.photoUrl

                    if (!emitter.isDisposed)
                        emitter.onSuccess(Optional(bitmap))
                }
            }
        } else {
            Single.just(Optional(photoBitmap))
        }
}
