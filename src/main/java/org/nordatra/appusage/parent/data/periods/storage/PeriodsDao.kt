/*
 * Room access to the periods table, keyed by child. Observe gives a Flow that emits the child's
 * rows again whenever the table changes. Update swaps the child's whole set within one
 * transaction.
 */
package org.nordatra.appusage.parent.data.periods.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface PeriodsDao {

    @Query(value = "SELECT * FROM periods WHERE childId = :childId")
    fun observe(childId: String): Flow<List<PeriodEntity>>

    @Query(value = "SELECT * FROM periods WHERE childId = :childId")
    suspend fun get(childId: String): List<PeriodEntity>

    /**
     * A row whose childId and days match a stored row overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun set(appsWithUsage: List<PeriodEntity>)

    @Delete
    suspend fun delete(periods: List<PeriodEntity>)

    // Replaces the stored periods of the child with the given ones
    @Transaction
    suspend fun update(childId: String, periods: List<PeriodEntity>) {
        // These rows are deleted first so that periods left out of the new list do not stay
        // stored.
        val existingPeriods = get(childId)
        delete(existingPeriods)
        set(periods)
    }

    @Query(value = "DELETE FROM periods")
    suspend fun deleteAll()
}
