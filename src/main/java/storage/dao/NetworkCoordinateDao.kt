package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.NetworkCoordinateEntity

@Dao
interface NetworkCoordinateDao {

    @Insert
    suspend fun insert(entity: NetworkCoordinateEntity): Long

    @Query("SELECT * FROM NetworkCoordinateEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<NetworkCoordinateEntity>
}
