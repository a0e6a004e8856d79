/*
 * Sends an analytics event when an activity's app or device theme differs from the last values
 * tracked. Those values are stored in private shared preferences, so the comparison holds across
 * restarts.
 */
package unnamed

import android.app.Activity
import android.content.Context
import org.nordatra.analytics.domain.AnalyticsTracker

class ThemeTracker(
    context: Context,
    private val analyticsTracker: AnalyticsTracker,
) {

    private val preferences = context.getSharedPreferences(Keys.PREFS, Context.MODE_PRIVATE)

    /**
     * Both are null when nothing is stored, so the first call with non-null modes reports a change
     * with null previous values.
     */
    private var lastTrackedAppTheme by preferences.nullableStringPreference(Keys.APP_THEME)
    private var lastTrackedDeviceTheme by preferences.nullableStringPreference(Keys.DEVICE_THEME)

    private fun isThemeChanged(activity: Activity): Boolean {
        return (lastTrackedAppTheme != activity.currentAppThemeMode()) || (lastTrackedDeviceTheme != activity.currentDeviceThemeMode())
    }

    fun trackThemeChange(activity: Activity) {
        if (isThemeChanged(activity).not()) {
            return
        }

        val newDeviceTheme = activity.currentDeviceThemeMode()
        val newAppTheme = activity.currentAppThemeMode()
        // Previous values are read here before being overwritten below, so the event carries both
        // old and new; e.g. only the device theme changing still sends all four keys.
        analyticsTracker.trackMap(
            Event.APP_THEME_CHANGE,
            mapOf(
                "prev_device_theme" to lastTrackedDeviceTheme,
                "new_device_theme" to newDeviceTheme,
                "prev_app_theme" to lastTrackedAppTheme,
                "new_app_theme" to newAppTheme,
            )
        )
        lastTrackedAppTheme = newAppTheme
        lastTrackedDeviceTheme = newDeviceTheme
    }

    private object Event {
        const val APP_THEME_CHANGE = "app_theme_change"
    }

    private object Keys {
        const val PREFS = "theme_tracker"
        const val APP_THEME = "theme_tracker_app_theme"
        const val DEVICE_THEME = "theme_tracker_device_theme"
    }
}
