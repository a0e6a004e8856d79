package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.WifiEntity

@Dao
interface WifiDao {

    @Insert
    suspend fun insert(entity: WifiEntity): Long

    @Query("SELECT * FROM WifiEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<WifiEntity>
}
