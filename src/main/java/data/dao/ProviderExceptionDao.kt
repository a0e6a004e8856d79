package data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.monitoring.ProviderExceptionEntity

/** The provider errors of a session, in time order. */
@Dao
interface ProviderExceptionDao {

    @Insert
    suspend fun insert(entity: ProviderExceptionEntity): Long

    @Query("SELECT * FROM ProviderExceptionEntity WHERE session_id = :sessionId ORDER BY date")
    suspend fun getBySession(sessionId: Long): List<ProviderExceptionEntity>
}
