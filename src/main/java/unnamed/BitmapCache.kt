/*
 * Keeps loaded bitmaps in a BitmapLruCache keyed by image request, weighing each one by
 * BitmapSizer.sizeOf, and answers createResult lookups from it. A bitmap heavier than maxSize() is
 * never stored and goes straight to sink. Memory-trim callbacks arrive through onProgress.
 */
package unnamed

import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap

class BitmapCache(maxSize: Int, internal val sink: ImageListener) : BitmapLoaderCallback {
    class BitmapEntry(val bitmap: Bitmap, val extras: Map<String, Any>, val size: Int)
    private val lruCache = BitmapLruCache(maxSize, this)

    fun maxSize(): Int = lruCache.e()
    fun size(): Int = lruCache.i()
    fun evictAll() {
        lruCache.c()
    }

    override fun onProgress(progress: Int) {
        // With the platform levels 10 for running low, 20 for UI hidden and 40 for background, a
        // level of 40 or more evicts everything and 10 to 19 passes half of size() to l. Levels
        // below 10 and from 20 to 39 change nothing.
        if (progress >= TRIM_MEMORY_BACKGROUND) evictAll() else if (progress in TRIM_MEMORY_RUNNING_LOW until TRIM_MEMORY_UI_HIDDEN) lruCache.l(
            size() / 2
        )
    }

    override fun createResult(request: ImageRequest.Request): ImageRequest.Result? =
        lruCache.d(request)?.run { ImageRequest.Result(bitmap, extras)}

    override fun onBitmapLoaded(request: ImageRequest.Request, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = BitmapSizer.sizeOf(bitmap)
        if (size <= maxSize()) {
            lruCache.f(request, BitmapEntry(bitmap, extras, size))
        } else {
            lruCache.g(request)
            sink.onBitmapLoaded(request, bitmap, extras, size)
        }
    }
}
