/*
 * Keeps a count in SharedPreferences of how often the resubscribe prompt was shown. Showing is
 * allowed while fewer than five are recorded, and a missing value counts as 0.
 */
package unnamed

import android.content.SharedPreferences
import androidx.core.content.edit

class ResubscribePrefs(private val preferences: SharedPreferences) {

    private fun getShowCount() = preferences.getInt("resubscribe_show_count", 0)

    private fun setShowCount(value: Int) = preferences.edit {
        putInt("resubscribe_show_count", value)
    }

    fun incrementShowCount() {
        setShowCount(getShowCount() + 1)
    }

    fun shouldShowResubscribe(): Boolean {
        return getShowCount() < 5
    }
}
