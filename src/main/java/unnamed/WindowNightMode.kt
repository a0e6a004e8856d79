package unnamed

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/** Light status and navigation bar icons at night (on a dark screen), dark ones by day. */
fun Window.setNightMode(isNight: Boolean) {
    WindowInsetsControllerCompat(this, decorView).apply {
        isAppearanceLightStatusBars = !isNight
        isAppearanceLightNavigationBars = !isNight
    }
}
