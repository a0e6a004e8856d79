package geo.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.observing.RouteEntity

@Dao
interface RouteDao {

    @Insert
    suspend fun insert(entity: RouteEntity): Long

    @Query("SELECT * FROM RouteEntity WHERE external_id = :externalId ORDER BY `response_date`")
    suspend fun getByExternalId(externalId: String): List<RouteEntity>
}
