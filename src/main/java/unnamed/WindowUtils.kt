package unnamed

import android.view.Window
import androidx.core.view.WindowCompat

/** The window's system bars (CorrectLocationDialogFragment). */
object WindowUtils {
    /** Dark status bar icons over a light screen when [isLight], light ones otherwise. */
    fun setLightStatusBar(window: Window, isLight: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLight
    }
}
