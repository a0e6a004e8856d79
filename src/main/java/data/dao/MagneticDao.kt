package data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.MagneticEntity

@Dao
interface MagneticDao {

    @Insert
    suspend fun insert(entity: MagneticEntity): Long

    @Query("SELECT * FROM MagneticEntity WHERE session_id = :sessionId ORDER BY index_in_session")
    suspend fun getBySession(sessionId: Long): List<MagneticEntity>
}
