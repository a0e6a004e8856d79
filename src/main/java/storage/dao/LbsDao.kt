package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.LbsEntity

@Dao
interface LbsDao {

    @Insert
    suspend fun insert(entity: LbsEntity): Long

    @Query("SELECT * FROM LbsEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<LbsEntity>
}
