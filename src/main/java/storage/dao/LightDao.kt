package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.LightEntity

@Dao
interface LightDao {

    @Insert
    suspend fun insert(entity: LightEntity): Long

    @Query("SELECT * FROM LightEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<LightEntity>
}
