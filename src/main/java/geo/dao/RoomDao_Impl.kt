package geo.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.insertReturningId
import data.dao.long
import data.dao.selectById
import data.dao.text
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.observing.RoomEntity

class RoomDao_Impl(private val db: RoomDatabase) : RoomDao {

    private val insertAdapter = object : EntityInsertAdapter<RoomEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `RoomEntity` (`room_id`,`external_id`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: RoomEntity) {
            statement.bindLong(1, entity.roomId)
            statement.bindText(2, entity.externalId)
        }
    }

    override suspend fun insert(entity: RoomEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getByRoomId(roomId: Long): List<RoomEntity> =
        db.selectById("SELECT * FROM RoomEntity WHERE room_id = ?", roomId) {
            RoomEntity(
                it.long("room_id"),
                it.text("external_id"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
