package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.RingModeEntity

@Dao
interface RingModeDao {

    @Insert
    suspend fun insert(entity: RingModeEntity): Long

    @Query("SELECT * FROM RingModeEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<RingModeEntity>
}
