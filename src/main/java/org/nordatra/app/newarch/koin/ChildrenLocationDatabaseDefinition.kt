/*
 * Koin factory that opens the Room database for child locations, stored in a file named
 * child_locations_db.
 */
package org.nordatra.app.newarch.koin

import androidx.room.Room
import androidx.room.RoomDatabase
import org.nordatra.app.newarch.data.source.local.db.ChildrenLocationDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChildrenLocationDatabaseDefinition : Function2<Scope, ParametersHolder, ChildrenLocationDatabase> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ChildrenLocationDatabase {
        // The first scope.get() supplies the Context; TRUNCATE keeps a rollback journal instead of
        // write-ahead logging, and fallbackToDestructiveMigration drops and recreates the tables
        // when no migration covers a schema version change, so stored rows are lost on such an
        // upgrade.
        return Room.databaseBuilder(
            scope.get(),
            ChildrenLocationDatabase::class.java,
            "child_locations_db"
        )
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .fallbackToDestructiveMigration()
            .build()
    }
}
