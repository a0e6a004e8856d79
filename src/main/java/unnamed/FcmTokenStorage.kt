/*
 * Keeps the Firebase Cloud Messaging token and a "sent" flag in SharedPreferences and serves both
 * through two interfaces. The PushTokenProvider members delegate to the TokenProvider ones.
 * refreshToken blocks on Firebase tasks through Tasks.await, so callers must be off the main
 * thread. tokenFlow is refreshed only when the sent flag changes, not when a new token is saved.
 */
package unnamed

import android.content.SharedPreferences
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.nordatra.pushes.PushTokenProvider

internal class FcmTokenStorage(private val preferences: SharedPreferences) : TokenProvider, PushTokenProvider, KoinComponent {

    /**
     * token has no backing field and only reads preferences, which is already set by the
     * constructor, so this is safe to read during initialization.
     */
    private val tokenFlow = MutableStateFlow(token.orEmpty())

    private fun Exception.logError() {
        Logger.error(this)
        CrashReporter.recordNonFatal(this)
    }

    private fun deleteToken() {
        try {
            Tasks.await(FirebaseMessaging.getInstance().deleteToken())
        } catch (e: Exception) {
            e.logError()
        }

        // The stored token and sent flag are cleared even when the Firebase deletion failed.
        token = null
        setRefreshEnabled(false)
    }

    override fun refreshToken(resetOldToken: Boolean): String? {
        val currentToken = token
        // A new token is fetched when none is stored or resetOldToken is set; otherwise the stored
        // one is returned.
        return if (resetOldToken || currentToken.isNullOrBlank()) {
            if (resetOldToken) deleteToken()

            try {
                val newToken = Tasks.await(FirebaseMessaging.getInstance().token)
                token = newToken
                // This re-reads preferences. apply updates the in-memory copy at once, so it
                // returns newToken.
                token
            } catch (e: Exception) {
                e.logError()
                // With resetOldToken, the old token is already removed at this point, so a failure
                // leaves no token stored.
                null
            }
        } else {
            token
        }
    }

    override fun hasValidToken(): Boolean = preferences.getBoolean("fcm_token_sent", false)

    override fun setRefreshEnabled(isSent: Boolean) {
        preferences.edit().putBoolean("fcm_token_sent", isSent).apply()
        // Emits an empty string when no token is stored.
        observeToken().value = token.orEmpty()
    }

    override fun observeToken(): MutableStateFlow<String> = tokenFlow

    // The same token as PushTokenProvider, the form registration and the device update read it in.
    override fun getToken(forceRefresh: Boolean): String? = refreshToken(forceRefresh)

    override val tokenSent: Boolean
        get() = hasValidToken()

    override fun setTokenSent(sent: Boolean) = setRefreshEnabled(sent)

    override var token: String?
        get() = preferences.getString("fcm_token", null)
        set(token) {
            // A null removes the key, so the getter returns null rather than a stored value.
            preferences.run { if (token == null) edit().remove("fcm_token") else edit().putString("fcm_token", token) }.apply()
        }
}
