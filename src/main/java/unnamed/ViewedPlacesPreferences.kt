package unnamed

import android.content.SharedPreferences

/** The ids of the stop places the parent has seen, kept in the app's preferences as one list. */
class ViewedPlacesPreferences(private val preferences: SharedPreferences) {

    var places: List<Long>
        get() = preferences.getString(KEY, null)
            ?.split(',')
            ?.mapNotNull { it.toLongOrNull() }
            .orEmpty()
        set(value) {
            preferences.edit().putString(KEY, value.joinToString(",")).apply()
        }

    private companion object {
        const val KEY = "viewed_places"
    }
}
