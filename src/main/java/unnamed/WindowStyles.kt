package unnamed

import android.view.Window
import androidx.core.view.WindowCompat

/** Window settings of full-screen dialogs. */
object WindowStyles {

    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    }
}

/** The status bar's icons: dark ones on a light bar. */
object StatusBarStyles {

    fun setLightStatusBar(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
