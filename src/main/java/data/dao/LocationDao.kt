package data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.LocationEntity

/** The locations of a session, in their order in it. */
@Dao
interface LocationDao {

    @Insert
    suspend fun insert(entity: LocationEntity): Long

    @Query("SELECT * FROM LocationEntity WHERE session_id = :sessionId ORDER BY index_in_session")
    suspend fun getBySession(sessionId: Long): List<LocationEntity>
}
