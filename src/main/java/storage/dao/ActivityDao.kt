package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.ActivityEntity

@Dao
interface ActivityDao {

    @Insert
    suspend fun insert(entity: ActivityEntity): Long

    @Query("SELECT * FROM ActivityEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<ActivityEntity>
}
