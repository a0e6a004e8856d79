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
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.PressureEntity

class PressureDao_Impl(private val db: RoomDatabase) : PressureDao {

    private val insertAdapter = object : EntityInsertAdapter<PressureEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `PressureEntity` (`pressure_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`pressure`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: PressureEntity) {
            statement.bindLong(1, entity.pressureId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindDouble(7, entity.pressure)
        }
    }

    override suspend fun insert(entity: PressureEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<PressureEntity> =
        db.selectById("SELECT * FROM PressureEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            PressureEntity(
                it.long("pressure_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.double("pressure"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
