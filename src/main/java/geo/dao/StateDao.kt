package geo.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.observing.StateEntity

@Dao
interface StateDao {

    @Insert
    suspend fun insert(entity: StateEntity): Long

    @Query("SELECT * FROM StateEntity WHERE external_id = :externalId")
    suspend fun getByExternalId(externalId: String): List<StateEntity>
}
