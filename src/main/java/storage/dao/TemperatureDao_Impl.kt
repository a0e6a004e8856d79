package storage.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.bindLongOrNull
import data.dao.double
import data.dao.insertReturningId
import data.dao.int
import data.dao.long
import data.dao.longOrNull
import data.dao.selectById
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.TemperatureEntity

class TemperatureDao_Impl(private val db: RoomDatabase) : TemperatureDao {

    private val insertAdapter = object : EntityInsertAdapter<TemperatureEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `TemperatureEntity` (`temperature_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`temperature`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: TemperatureEntity) {
            statement.bindLong(1, entity.temperatureId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindDouble(7, entity.temperature)
        }
    }

    override suspend fun insert(entity: TemperatureEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<TemperatureEntity> =
        db.selectById("SELECT * FROM TemperatureEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            TemperatureEntity(
                it.long("temperature_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.double("temperature"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
