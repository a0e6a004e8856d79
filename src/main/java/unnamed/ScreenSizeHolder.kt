/*
 * Holds the window size in density-independent units, filled in only when measureScreen is called.
 * Before that, size reports 0 by 0.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Window
import kotlin.math.roundToInt

class ScreenSizeHolder {
    private var sizeOrNull: WindowSize? = null
    val size: WindowSize
        get() = sizeOrNull ?: WindowSize(0, 0)


    fun measureScreen(window: Window, context: Context) {
        // On API 30 and above the current window bounds are used; older versions read the default
        // display's metrics.
        val (tmpW, tmpH) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = window.windowManager.currentWindowMetrics.bounds
            bounds.width() to bounds.height()
        } else {
            @Suppress("DEPRECATION")
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            window.windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels to outMetrics.heightPixels
        }

        // Pixels are divided by density and rounded, so a width of 1080 px at density 2.75 is
        // stored as 393.
        val density = context.getResources().getDisplayMetrics().density
        sizeOrNull = WindowSize(
            ((tmpW.toFloat() * 1.0f) / density).roundToInt(),
            ((tmpH.toFloat() * 1.0f) / density).roundToInt()
        )
    }
}
