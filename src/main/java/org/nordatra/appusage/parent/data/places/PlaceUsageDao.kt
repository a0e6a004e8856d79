/*
 * Room access to place usage, stored per child and per period length. Observe streams one child's
 * places for one period, most used first. Update replaces exactly that child and period slice
 * inside a transaction, leaving the other periods alone.
 */
package org.nordatra.appusage.parent.data.places

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaceUsageDao {

    /**
     * Sorted by usageSeconds descending, so the place with the longest usage comes first.
     */
    @Query(value = "SELECT * FROM place_usage WHERE childId = :childId AND periodDays=:periodDays ORDER BY usageSeconds DESC")
    fun observe(childId: String, periodDays: Int): Flow<List<PlaceUsageEntity>>

    @Query(value = "SELECT * FROM place_usage WHERE childId = :childId AND periodDays=:periodDays")
    suspend fun get(childId: String, periodDays: Int): List<PlaceUsageEntity>

    /**
     * A row with the same childId, periodDays and placeId replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun set(placeUsage: List<PlaceUsageEntity>)

    @Delete
    suspend fun delete(placeUsage: List<PlaceUsageEntity>)

    // Replaces the stored usage of the child for the given period
    @Transaction
    suspend fun update(childId: String, periodDays: Int, placeUsages: List<PlaceUsageEntity>) {
        get(childId, periodDays)
            .let { delete(it) }
        set(placeUsages)
    }

    /**
     * Clears rows for every child and every period, unlike update.
     */
    @Query(value = "DELETE FROM place_usage")
    suspend fun deleteAll()
}
