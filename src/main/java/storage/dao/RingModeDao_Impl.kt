package storage.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.bindLongOrNull
import data.dao.insertReturningId
import data.dao.int
import data.dao.long
import data.dao.longOrNull
import data.dao.selectById
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.RingModeEntity

class RingModeDao_Impl(private val db: RoomDatabase) : RingModeDao {

    private val insertAdapter = object : EntityInsertAdapter<RingModeEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `RingModeEntity` (`ring_mode_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`ring_mode`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: RingModeEntity) {
            statement.bindLong(1, entity.ringModeId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindLong(7, entity.ringMode)
        }
    }

    override suspend fun insert(entity: RingModeEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<RingModeEntity> =
        db.selectById("SELECT * FROM RingModeEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            RingModeEntity(
                it.long("ring_mode_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.long("ring_mode"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
