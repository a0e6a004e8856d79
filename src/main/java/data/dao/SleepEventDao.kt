package data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.SleepEventEntity

/** Sleep events of a process, in time order. */
@Dao
interface SleepEventDao {

    @Insert
    suspend fun insert(entity: SleepEventEntity): Long

    @Query("SELECT * FROM SleepEventEntity WHERE process_id = :processId ORDER BY date")
    suspend fun getByProcess(processId: Long): List<SleepEventEntity>
}
