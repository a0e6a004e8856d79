package data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.SessionEntity

/** The sessions of a process, oldest first. */
@Dao
interface SessionDao {

    @Insert
    suspend fun insert(entity: SessionEntity): Long

    @Query("SELECT * FROM SessionEntity WHERE process_id = :processId ORDER BY create_date")
    suspend fun getByProcess(processId: Long): List<SessionEntity>
}
