package unnamed

import android.content.SharedPreferences

/**
 * The push token App keeps and whether it has been sent to the server. App clears both when the
 * app was reinstalled. Kept under the keys FcmTokenStorage reads and writes.
 */
interface PushTokenStorage {
    fun setToken(token: String?)
    fun setTokenSent(sent: Boolean)
}

class PushTokenPreferences(private val preferences: SharedPreferences) : PushTokenStorage {

    override fun setToken(token: String?) {
        preferences.edit().run { if (token == null) remove("fcm_token") else putString("fcm_token", token) }.apply()
    }

    override fun setTokenSent(sent: Boolean) {
        preferences.edit().putBoolean("fcm_token_sent", sent).apply()
    }
}
