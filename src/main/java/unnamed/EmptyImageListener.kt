/*
 * An ImageListener that does nothing: onPrepare returns null, and success and progress callbacks
 * are ignored.
 */
package unnamed

import android.graphics.Bitmap
import unnamed.ImageCache.Request
import unnamed.ImageCache.Result

class EmptyImageListener : ImageListener {

    override fun onPrepare(request: Request): Result? = null

    override fun onSuccess(request: Request, bitmap: Bitmap, extras: Map<String, Any>, size: Int) = Unit

    override fun onProgress(progress: Int) = Unit
}
