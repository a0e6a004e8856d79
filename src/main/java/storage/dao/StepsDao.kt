package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.StepsEntity

@Dao
interface StepsDao {

    @Insert
    suspend fun insert(entity: StepsEntity): Long

    @Query("SELECT * FROM StepsEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<StepsEntity>
}
