package geo.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.observing.PositionEntity

@Dao
interface PositionDao {

    @Insert
    suspend fun insert(entity: PositionEntity): Long

    @Query("SELECT * FROM PositionEntity WHERE external_id = :externalId")
    suspend fun getByExternalId(externalId: String): List<PositionEntity>
}
