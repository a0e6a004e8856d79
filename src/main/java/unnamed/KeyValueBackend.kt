package unnamed

import android.content.SharedPreferences

/** Where KeyValueStorage keeps its strings. */
interface KeyValueBackend {
    fun getString(key: String, defaultValue: String?): String?
    fun putString(key: String, value: String)
}

/** The backend over a preferences file. */
class PreferencesKeyValueBackend(private val preferences: SharedPreferences) : KeyValueBackend {
    override fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
