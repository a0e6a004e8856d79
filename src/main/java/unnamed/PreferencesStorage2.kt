package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * String values kept in the app's SharedPreferences (PreferencesStorage2Definition builds it); a null value removes
 * the key.
 */
class PreferencesStorage2(private val sharedPreferences: SharedPreferences) : KeyValueStorage2 {

    override suspend fun put(key: String, value: String?) = withContext(Dispatchers.IO) {
        sharedPreferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }

    override suspend fun get(key: String): String? = withContext(Dispatchers.IO) {
        sharedPreferences.getString(key, null)
    }
}
