/*
 * Reports a square screen size built from the context's display metrics, and compares providers by
 * their context.
 */
package unnamed

import android.content.Context

class ScreenSizeProvider(private val context: Context) : ScreenSizeSource {

    override suspend fun loadScreenSize(): ScreenSize {
        val displayMetrics = context.resources.displayMetrics
        // Takes the larger side, e.g. 2400 for 1080×2400, passes it through alignToPowerOfTwo and
        // uses the result for both sides.
        val size = displayMetrics.widthPixels.coerceAtLeast(displayMetrics.heightPixels).alignToPowerOfTwo()
        return ScreenSize(size, size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenSizeProvider) return false

        return (context == other.context)
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        return result
    }
}
