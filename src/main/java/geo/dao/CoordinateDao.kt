package geo.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.observing.CoordinateEntity

@Dao
interface CoordinateDao {

    @Insert
    suspend fun insert(entity: CoordinateEntity): Long

    @Query("SELECT * FROM CoordinateEntity WHERE external_id = :externalId ORDER BY `date`")
    suspend fun getByExternalId(externalId: String): List<CoordinateEntity>
}
