/*
 * Keeps a route-entry count in SharedPreferences. isEnabled is true only at counts 1, 3 and 7.
 */
package unnamed

import android.content.SharedPreferences

class RouteEnterCounter(
    private val preferences: SharedPreferences
) : StatusSource {
    override fun isEnabled(): Boolean {
        val count = preferences.getInt("routes_enter_count", 0)
        return count in listOf(1, 3, 7)
    }

    override fun getCount(): Int =
        preferences.getInt("routes_enter_count", 0)

    override fun reset() {
        val count = preferences.getInt("routes_enter_count", 0)
        // reset() increments the count instead of clearing it: a count of 3 becomes 4, so
        // isEnabled turns false.
        preferences.edit().putInt("routes_enter_count", count + 1).apply()
    }

    private companion object
}
