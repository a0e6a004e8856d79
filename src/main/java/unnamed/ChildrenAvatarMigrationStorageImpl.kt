/*
 * Persists a per-child migrated flag in a Preferences DataStore file, with one boolean key per
 * child id. setMigrated writes true, and isMigrated reads it back, treating a missing key as not
 * migrated.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ChildrenAvatarMigrationStorageImpl(private val context: Context) : MigrationStorage {

    private val Context.dataStore by preferencesDataStore(name = "children_avatar_storage")

    override suspend fun setMigrated(childId: String) {
        context.dataStore.edit { preferences ->
            preferences[migratedKey(childId)] = true
        }
    }

    /**
     * Takes only the current snapshot via first(), so it returns once rather than observing later
     * changes.
     */
    override suspend fun isMigrated(childId: String): Boolean {
        return context.dataStore.data.map { preferences ->
            preferences[migratedKey(childId)] ?: false
        }.first()
    }

    private fun migratedKey(childId: String): Preferences.Key<Boolean> {
        // The id is embedded in the key name; for example, child "7a" becomes is_7a_migrated.
        val name = String.format("is_%s_migrated", childId)
        return booleanPreferencesKey(name)
    }

    companion object
}
