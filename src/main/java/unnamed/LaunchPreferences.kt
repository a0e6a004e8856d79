package unnamed

import android.content.SharedPreferences
import org.nordatra.base.utils.long_

/**
 * The launch state: whether this start is cold and how many launches were counted. The cold-start
 * flag lives as long as the process, so every new process starts cold; the count is kept in the
 * preferences.
 */
class LaunchPreferences(prefs: SharedPreferences) {
    var isColdStart: Boolean = true
    var launchCount by prefs.long_("pref_launch_count", 0L)

    /** True while this start is still the cold one. */
    val isColdStartEnabled: Boolean
        get() = isColdStart
}
