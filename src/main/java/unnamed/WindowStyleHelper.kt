package unnamed

import android.view.Window
import androidx.core.view.WindowCompat

/** Sets how a window's system bars draw their icons. */
object WindowStyleHelper {
    /** Dark status bar icons (for a light background) when [isLightStatusBar]. */
    fun setAppearance(window: Window, isLightStatusBar: Boolean) {
        // Dark status-bar icons for the window style are a guess.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar
    }
}
