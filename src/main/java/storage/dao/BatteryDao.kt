package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.BatteryEntity

@Dao
interface BatteryDao {

    @Insert
    suspend fun insert(entity: BatteryEntity): Long

    @Query("SELECT * FROM BatteryEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<BatteryEntity>
}
