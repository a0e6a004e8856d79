package unnamed

import android.content.SharedPreferences

/** The display setup kept in the app's preferences under "config". */
class AppPreferencesImpl(private val preferences: SharedPreferences) : AppPreferences {

    override fun getConfig(): String? = preferences.getString("config", null)
}
