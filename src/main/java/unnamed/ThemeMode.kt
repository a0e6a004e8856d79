/*
 * Reads theme settings in three ways: the app's configured theme string, the device's night-mode
 * bits, and whether night mode is in effect under AppCompat's default mode.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import org.nordatra.base.R

fun Context.currentAppThemeMode(): String = getString(R.string.theme_mode)

fun Context.currentDeviceThemeMode(): String =
    when (applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        // The night bits are masked out of uiMode, so any other value, such as undefined, maps to
        // "unknown".
        Configuration.UI_MODE_NIGHT_NO -> "light"
        Configuration.UI_MODE_NIGHT_YES -> "dark"
        else -> "unknown"
    }

fun Context.isNightThemeMode(): Boolean {
    // Under follow-system the current resource configuration decides; otherwise only
    // MODE_NIGHT_YES counts as night, so every other mode reads as day.
    return if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
        Configuration.UI_MODE_NIGHT_YES
    } else {
        AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
    }
}
