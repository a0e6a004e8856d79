/*
 * Room DAO that stores app-usage rows per child and reads them by period length, by row id, by a
 * set of ids or by exclusion flag. The composite methods read rows first and then upsert changed
 * copies through set.
 */
package org.nordatra.appusage.parent.data.appsusage.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface AppsUsagesDao {

    @Query("""
        SELECT * FROM appswithusageentity
        WHERE childId = :childId AND periodDays = :periodDays
    """)
    suspend fun get(childId: String, periodDays: Int): List<AppWithUsageEntity>

    @Query("""
        SELECT * FROM appswithusageentity
        WHERE id = :id AND childId = :childId
    """)
    /**
     * Returns a list rather than a nullable row, so a missing id gives an empty list and
     * updateBlocked then has nothing to write.
     */
    suspend fun get(id: Long, childId: String): List<AppWithUsageEntity>

    @Query("""
        SELECT * FROM appswithusageentity
        WHERE childId= :childId AND id IN (:ids)
    """)
    /**
     * An empty ids set makes an empty IN list, which matches no rows.
     */
    suspend fun getForIds(childId: String, ids: Set<Long>): List<AppWithUsageEntity>

    @Query("""
        SELECT * FROM appswithusageentity
        WHERE childId = :childId AND isExcluded = 1
    """)
    suspend fun getExcluded(childId: String): List<AppWithUsageEntity>

    @Query("""
        SELECT * FROM appswithusageentity
        WHERE childId = :childId AND periodDays = :periodDays
    """)
    /**
     * Same filter as get, but Room emits a fresh list whenever the table changes.
     */
    fun observe(childId: String, periodDays: Int): Flow<List<AppWithUsageEntity>>

    @Query("SELECT * FROM appswithusageentity")
    suspend fun getAll(): List<AppWithUsageEntity>

    @Upsert
    suspend fun set(appsWithUsage: List<AppWithUsageEntity>)

    @Delete
    suspend fun delete(appsWithUsage: List<AppWithUsageEntity>)

    @Query("DELETE FROM appswithusageentity")
    suspend fun deleteAll()

    // Replaces all stored apps of the child's period with the given ones
    @Transaction
    suspend fun update(childId: String, periodDays: Int, appsWithUsage: List<AppWithUsageEntity>) {
        // Deleting first drops rows missing from the new list. The transaction makes the delete
        // and the upsert commit together.
        delete(get(childId, periodDays))
        set(appsWithUsage)
    }

    suspend fun updateBlocked(id: Long, childId: String, isBlocked: Boolean) {
        // Copies each matched row with the new flag and upserts it back, keeping every other
        // column.
        val appsWithUsage = get(id, childId).map { it.copy(isBlocked = isBlocked) }
        set(appsWithUsage)
    }

    // Clears the previous exclusion marks, then marks only the given ids as excluded
    suspend fun setExcluded(childId: String, newExcluded: Set<Long>) {
        set(getExcluded(childId).map { it.copy(isExcludedFromPhoneBlock = false) })
        set(getForIds(childId, newExcluded).map { it.copy(isExcludedFromPhoneBlock = true) })
    }
}
