package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.ProximityEntity

@Dao
interface ProximityDao {

    @Insert
    suspend fun insert(entity: ProximityEntity): Long

    @Query("SELECT * FROM ProximityEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<ProximityEntity>
}
