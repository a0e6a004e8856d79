package org.nordatra.appusage.parent.data.excludes.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface ExcludeAppDao {

    /**
     * An existing (childId, id) row is overwritten. excludeApps relies on this to save the changed
     * flags.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun set(excludeApps: List<ExcludeAppEntity>)

    // Replaces every stored app of the child with the given ones
    @Transaction
    suspend fun update(childId: String, excludeApps: List<ExcludeAppEntity>) {
        val stored = get(childId)
        delete(stored)
        set(excludeApps)
    }

    @Query("SELECT * FROM _table_exclude_apps WHERE childId = :childId")
    suspend fun get(childId: String): List<ExcludeAppEntity>

    /**
     * The Flow emits again whenever the table changes, not only this child's rows.
     */
    @Query("SELECT * FROM _table_exclude_apps WHERE childId = :childId")
    fun observe(childId: String): Flow<List<ExcludeAppEntity>>

    @Delete
    suspend fun delete(excludeApps: List<ExcludeAppEntity>)

    @Query("DELETE FROM _table_exclude_apps")
    suspend fun deleteAll()

    // Marks exactly the apps with the given ids as excluded, all others as not excluded
    @Transaction
    suspend fun excludeApps(childId: String, appsIds: List<Long>) {
        // Ids that are not stored are ignored and nothing is inserted. An empty list clears every
        // exclusion of the child.
        val stored = get(childId).map { it.copy(isExcluded = it.id in appsIds) }
        set(stored)
    }
}
