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
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.ProximityEntity

class ProximityDao_Impl(private val db: RoomDatabase) : ProximityDao {

    private val insertAdapter = object : EntityInsertAdapter<ProximityEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `ProximityEntity` (`proximity_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`proximity`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ProximityEntity) {
            statement.bindLong(1, entity.proximityId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindDouble(7, entity.proximity)
        }
    }

    override suspend fun insert(entity: ProximityEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<ProximityEntity> =
        db.selectById("SELECT * FROM ProximityEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            ProximityEntity(
                it.long("proximity_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.double("proximity"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
