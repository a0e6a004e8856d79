package unnamed

import android.graphics.Color
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * Lays the window out like a sheet over the whole screen: the content draws under the transparent
 * system bars (the screen pads itself for them and for the keyboard), and the keyboard resizes it.
 */
fun Window.makeSheetAlike() {
    WindowCompat.setDecorFitsSystemWindows(this, false)
    statusBarColor = Color.TRANSPARENT
    navigationBarColor = Color.TRANSPARENT
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/**
 * A popup's window: with [edgeToEdge] its content draws under the transparent navigation bar (the
 * content pads itself for it), else the window fits inside the system bars.
 */
fun Window.applyWindowSettings(edgeToEdge: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(this, !edgeToEdge)
    if (edgeToEdge) navigationBarColor = Color.TRANSPARENT
}
