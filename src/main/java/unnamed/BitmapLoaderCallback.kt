/*
 * Declares hooks for building a request's result, reporting progress, and receiving a loaded
 * bitmap with its metadata.
 */
package unnamed

import android.graphics.Bitmap

interface BitmapLoaderCallback {
    fun createResult(request: BitmapLoader.Request): BitmapLoader.Result?
    fun onProgress(progress: Int)
    fun onBitmapLoaded(request: BitmapLoader.Request, data: Bitmap, metadata: Map<String, Any>)
}
