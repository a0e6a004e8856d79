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
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.LightEntity

class LightDao_Impl(private val db: RoomDatabase) : LightDao {

    private val insertAdapter = object : EntityInsertAdapter<LightEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `LightEntity` (`light_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`illuminance`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: LightEntity) {
            statement.bindLong(1, entity.lightId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindDouble(7, entity.illuminance)
        }
    }

    override suspend fun insert(entity: LightEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<LightEntity> =
        db.selectById("SELECT * FROM LightEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            LightEntity(
                it.long("light_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.double("illuminance"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
