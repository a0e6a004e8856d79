/*
 * Stores, per child, the last seen live seconds count in a preferences DataStore. The key is a
 * fixed prefix joined with the child id.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class SoundAroundOpenRepository(private val dataStore: DataStore<Preferences>) {

    suspend fun getLastSeenLiveSecondsCount(childId: String): Int? {
        val key = intPreferencesKey("${LAST_SEEN_LIVE_SECONDS_COUNT}_${childId}")
        // Reads only the first emitted snapshot, so the call returns the current value once, or
        // null when the key was never written.
        return dataStore.data.map {
            it[key]
        }.first()
    }

    suspend fun setLastSeenLiveSecondsCount(childId: String, seconds: Int) {
        val key = intPreferencesKey("${LAST_SEEN_LIVE_SECONDS_COUNT}_${childId}")
        dataStore.edit {
            it[key] = seconds
        }
    }

    /**
     * True once any count has been stored for the child, even zero.
     */
    suspend fun wasSoundAroundOpened(childId: String): Boolean {
        return getLastSeenLiveSecondsCount(childId) != null
    }

    private companion object {
        const val LAST_SEEN_LIVE_SECONDS_COUNT = "LAST_SEEN_LIVE_SECONDS_COUNT"
    }
}
