package unnamed

import android.content.SharedPreferences

/**
 * The location widget's stored flags and the ids of its placed instances.
 */
class WidgetStore(private val preferences: SharedPreferences) {

    fun setEnabled(enabled: Boolean) = preferences.edit().putBoolean(KEY_ENABLED, enabled).apply()

    fun isEnabled(): Boolean = preferences.getBoolean(KEY_ENABLED, false)

    fun setCleared(cleared: Boolean) = preferences.edit().putBoolean(KEY_CLEARED, cleared).apply()

    fun saveWidgetIds(ids: IntArray) =
        preferences.edit().putString(KEY_IDS, ids.joinToString(",")).apply()

    fun getWidgetIds(): IntArray =
        preferences.getString(KEY_IDS, "").orEmpty().split(',').mapNotNull { it.toIntOrNull() }.toIntArray()

    companion object {
        private const val KEY_ENABLED = "location_widget_enabled"
        private const val KEY_CLEARED = "location_widget_cleared"
        private const val KEY_IDS = "location_widget_ids"
    }
}
