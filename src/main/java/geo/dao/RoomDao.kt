package geo.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.core.data.source.local.model.observing.RoomEntity

@Dao
interface RoomDao {

    @Insert
    suspend fun insert(entity: RoomEntity): Long

    @Query("SELECT * FROM RoomEntity WHERE room_id = :roomId")
    suspend fun getByRoomId(roomId: Long): List<RoomEntity>
}
