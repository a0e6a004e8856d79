package unnamed

import android.content.SharedPreferences
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.data.source.local.db.ChildrenLocationDatabase
import org.nordatra.app.newarch.koin.ChildrenLocationDatabaseDefinition
import org.nordatra.app.newarch.koin.InMemoryPreferenceDefinition
import org.nordatra.app.newarch.koin.ParentUserPreferencesDefinition
import org.nordatra.app.newarch.koin.PreferencesDefinition
import org.nordatra.app.newarch.koin.RoomDbDefinition
import org.nordatra.app.newarch.koin.SharedPreferencesDefinition
import org.nordatra.app.newarch.service.InMemoryPreference
import org.nordatra.app.newarch.room.RoomDb
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.auth.ParentUserPreferences

/**
 * Storage on the device: the app's "settings" preferences file and what is kept in it. The
 * storage entries of ModelModule join here as they come into the build: PreferencesDefinition (in),
 * InMemoryPreferenceDefinition (in), RoomDbDefinition (in), ChildrenLocationDatabaseDefinition (in).
 */
object StorageModule {
    fun createModule(): Module = module {
        single<SharedPreferences> { SharedPreferencesDefinition(this, it) }
        single<ParentUserPreferences> { ParentUserPreferencesDefinition(this, it) }
        single<Preferences> { PreferencesDefinition(this, it) }
        single<RoomDb> { RoomDbDefinition(this, it) }
        single<ChildrenLocationDatabase> { ChildrenLocationDatabaseDefinition(this, it) }
        single<InMemoryPreference> { InMemoryPreferenceDefinition(this, it) }
    }
}
