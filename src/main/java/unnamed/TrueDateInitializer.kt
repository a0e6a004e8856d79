/*
 * Factory for lazy that builds a SyncTimeCorrector backed by the given preferences.
 */
package unnamed

import android.content.SharedPreferences

class TrueDateInitializer(private val preferences: SharedPreferences) : () -> SyncTimeCorrector {
    override fun invoke() = SyncTimeCorrector(preferences)
}
