package unnamed

import android.content.SharedPreferences

/**
 * Counts the app's sessions: each start of the app process stores the session number App
 * computed from "server_analytics_session_number".
 */
class SessionTracker(private val preferences: SharedPreferences, private val sessionNumber: () -> Int) {
    fun onAppStarted() {
        preferences.edit().putInt("server_analytics_session_number", sessionNumber()).apply()
    }
}
