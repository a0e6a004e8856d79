/*
 * Records the current window's size in dp so that isTablet can be queried. measure must run first;
 * before it, or after reset, both sizes are 0 and isTablet is false.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Window
import kotlin.math.roundToInt

class ScreenSizeTracker {

    private var widthDp = 0

    private var heightDp = 0

    /**
     * Strictly greater, so a width of exactly 600 dp is not a tablet.
     */
    val isTablet: Boolean
        get() = widthDp > 600

    fun measure(window: Window, context: Context) {
        // Window size in pixels, converted to dp below
        val (widthPx, heightPx) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            with(window.windowManager.currentWindowMetrics.bounds) { width() to height() }
        } else {
            DisplayMetrics().also { window.windowManager.defaultDisplay.getMetrics(it) }.run {
                widthPixels to heightPixels
            }
        }

        val density = context.resources.displayMetrics.density

        // For example, 1080 px at density 2.625 gives 411.43, which rounds to 411 dp.
        widthDp = (widthPx * 1.0f / density).roundToInt()
        heightDp = (heightPx * 1.0f / density).roundToInt()
    }

    fun reset() {
        widthDp = 0
        heightDp = 0
    }
}
