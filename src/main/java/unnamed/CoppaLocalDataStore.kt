package unnamed

import android.content.SharedPreferences

/**
 * The address the COPPA code was sent to, kept in the settings under the key CoppaManager keeps it
 * (coppa_confirmEmail), so the confirmation screen can show it.
 */
class CoppaLocalDataStore(private val settings: SharedPreferences) {

    fun saveChildId(email: String) {
        settings.edit().putString(KEY_CONFIRM_EMAIL, email).apply()
    }

    fun getEmail(): String = settings.getString(KEY_CONFIRM_EMAIL, null) ?: ""

    private companion object {
        const val KEY_CONFIRM_EMAIL = "coppa_confirmEmail"
    }
}
