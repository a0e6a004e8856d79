/*
 * Defines a suspending bitmap transform that depends on screen size, and a string key for caching
 * each transform's results.
 */
package unnamed

import android.graphics.Bitmap

interface ImageTransformation {
    suspend fun transform(original: Bitmap, screenSize: ScreenSize): Bitmap

    fun getCacheKey(): String
}
