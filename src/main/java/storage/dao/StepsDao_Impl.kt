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
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.StepsEntity

class StepsDao_Impl(private val db: RoomDatabase) : StepsDao {

    private val insertAdapter = object : EntityInsertAdapter<StepsEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `StepsEntity` (`steps_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`steps`,`steps_per_day`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: StepsEntity) {
            statement.bindLong(1, entity.stepsId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindLong(7, entity.steps)
            statement.bindLong(8, entity.stepsPerDay)
        }
    }

    override suspend fun insert(entity: StepsEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<StepsEntity> =
        db.selectById("SELECT * FROM StepsEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            StepsEntity(
                it.long("steps_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.long("steps"),
                it.long("steps_per_day"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
