package storage.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.bindLongOrNull
import data.dao.bool
import data.dao.insertReturningId
import data.dao.int
import data.dao.long
import data.dao.longOrNull
import data.dao.selectById
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.BatteryEntity

class BatteryDao_Impl(private val db: RoomDatabase) : BatteryDao {

    private val insertAdapter = object : EntityInsertAdapter<BatteryEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `BatteryEntity` (`battery_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`is_charging`,`level`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: BatteryEntity) {
            statement.bindLong(1, entity.batteryId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindLong(7, if (entity.isCharging) 1L else 0L)
            statement.bindLong(8, entity.level)
        }
    }

    override suspend fun insert(entity: BatteryEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<BatteryEntity> =
        db.selectById("SELECT * FROM BatteryEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            BatteryEntity(
                it.long("battery_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.bool("is_charging"),
                it.long("level"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
