/*
 * Room DAO that holds at most one previous-period record per child and period length, matching the
 * entity's composite primary key. get returns null and observe emits null when no record exists.
 * update reads the current record, deletes it if present, then inserts the new one.
 */
package org.nordatra.appusage.parent.data.appsusage.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PreviousPeriodDao {

    @Query("""
        SELECT * FROM previousperiodentity
        WHERE childId = :childId AND periodDays = :periodDays
    """)
    suspend fun get(childId: String, periodDays: Int): PreviousPeriodEntity?

    @Query("""
        SELECT * FROM previousperiodentity
        WHERE childId = :childId AND periodDays = :periodDays
    """)
    fun observe(childId: String, periodDays: Int): Flow<PreviousPeriodEntity?>

    /**
     * REPLACE overwrites any row with the same childId and periodDays, so an insert never fails on
     * a duplicate key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun set(previousPeriod: PreviousPeriodEntity)

    @Delete
    suspend fun delete(appsWithUsage: PreviousPeriodEntity)

    @Query("DELETE FROM previousperiodentity")
    suspend fun deleteAll()

    // Removes the stored entry of the child's period, if any, and stores the new one
    suspend fun update(
        childId: String,
        periodDays: Int,
        previousPeriod: PreviousPeriodEntity,
    ) {
        get(childId, periodDays)?.let { delete(it) }
        set(previousPeriod)
    }
}
