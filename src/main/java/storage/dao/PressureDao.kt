package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.PressureEntity

@Dao
interface PressureDao {

    @Insert
    suspend fun insert(entity: PressureEntity): Long

    @Query("SELECT * FROM PressureEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<PressureEntity>
}
