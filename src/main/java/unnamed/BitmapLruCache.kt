/*
 * Weighs each cached entry by the size stored with it, and hands every entry passed to b back to
 * BitmapCache's sink, ignoring the evicted flag and newValue.
 */
package unnamed

class BitmapLruCache(maxSize: Int, private val bitmapCache: BitmapCache) :
    e27<ImageRequest.Request, BitmapCache.BitmapEntry>(maxSize) {
    override fun j(key: ImageRequest.Request?, value: BitmapCache.BitmapEntry): Int = value.size

    override fun b(
        evicted: Boolean,
        key: ImageRequest.Request,
        oldValue: BitmapCache.BitmapEntry,
        newValue: BitmapCache.BitmapEntry?
    ) {
        bitmapCache.sink.onBitmapLoaded(key, oldValue.bitmap, oldValue.extras, oldValue.size)
    }
}
