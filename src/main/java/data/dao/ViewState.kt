package data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.ActivityEventEntity

/** The activity events of a process, in time order (DatabaseMonitoring's activity event DAO). */
@Dao
interface ViewState {

    @Insert
    suspend fun insert(entity: ActivityEventEntity): Long

    @Query("SELECT * FROM ActivityEventEntity WHERE process_id = :processId ORDER BY date")
    suspend fun getByProcess(processId: Long): List<ActivityEventEntity>
}
