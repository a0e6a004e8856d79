package unnamed

import android.content.SharedPreferences

/**
 * When the parent last viewed each child, and the storage's own id.
 */
class ViewedChildrenStorage(private val preferences: SharedPreferences) {
    fun getId(): String =
        preferences.getString("viewed_children_id", null)
            ?: RandomStrings.generate(10).also { preferences.edit().putString("viewed_children_id", it).apply() }

    fun getLastViewedTime(childId: String?): Long = preferences.getLong("viewed_child_$childId", 0L)
}
