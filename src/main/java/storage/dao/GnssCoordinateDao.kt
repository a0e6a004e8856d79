package storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.GnssCoordinateEntity

@Dao
interface GnssCoordinateDao {

    @Insert
    suspend fun insert(entity: GnssCoordinateEntity): Long

    @Query("SELECT * FROM GnssCoordinateEntity WHERE session_id = :sessionId ORDER BY `index_in_session`")
    suspend fun getBySession(sessionId: Long): List<GnssCoordinateEntity>
}
