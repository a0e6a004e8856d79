/*
 * Throttles a click to once per 10 seconds, keeping the last click time in SharedPreferences so
 * the limit survives a process restart; callers check isClickAllowed, then call registerClick.
 */
package unnamed

import android.content.SharedPreferences

class ClickThrottler(private val preferences: SharedPreferences) {
    fun isClickAllowed(): Boolean {
        val lastClick = preferences.getLong(KEY_FOR_LAST_CLICK_TIMESTAMP, 0L)
        val timeNow = System.currentTimeMillis()
        // The comparison is strict, so exactly 10000 ms later is still refused; with no stored
        // value the default 0 allows the first click.
        return timeNow - lastClick > THRESHOLD_FOR_CLICK_IN_MS
    }

    fun registerClick() {
        preferences.edit().putLong(KEY_FOR_LAST_CLICK_TIMESTAMP, System.currentTimeMillis()).apply()
    }

    companion object {
        const val THRESHOLD_FOR_CLICK_IN_MS = 10000L
        const val KEY_FOR_LAST_CLICK_TIMESTAMP = "KEY_FOR_LAST_CLICK_TIMESTAMP"
    }
}
