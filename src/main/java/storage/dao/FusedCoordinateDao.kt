package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.FusedCoordinateEntity

@Dao
interface FusedCoordinateDao {

    @Insert
    suspend fun insert(entity: FusedCoordinateEntity): Long

    @Query("SELECT * FROM FusedCoordinateEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<FusedCoordinateEntity>
}
