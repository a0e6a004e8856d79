package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.TemperatureEntity

@Dao
interface TemperatureDao {

    @Insert
    suspend fun insert(entity: TemperatureEntity): Long

    @Query("SELECT * FROM TemperatureEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<TemperatureEntity>
}
