package data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.SleepEventEntity

class SleepEventDao_Impl(private val db: RoomDatabase) : SleepEventDao {

    private val insertAdapter = object : EntityInsertAdapter<SleepEventEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `SleepEventEntity` (`sleep_event_id`,`process_id`,`date`,`confidence`,`motion`,`light`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: SleepEventEntity) {
            statement.bindLong(1, entity.sleepEventId)
            statement.bindLong(2, entity.processId)
            statement.bindLong(3, entity.date)
            statement.bindLong(4, entity.confidence.toLong())
            statement.bindLong(5, entity.motion.toLong())
            statement.bindLong(6, entity.light.toLong())
        }
    }

    override suspend fun insert(entity: SleepEventEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getByProcess(processId: Long): List<SleepEventEntity> =
        db.selectById("SELECT * FROM SleepEventEntity WHERE process_id = ? ORDER BY date", processId) {
            SleepEventEntity(
                it.long("sleep_event_id"),
                it.long("process_id"),
                it.long("date"),
                it.int("confidence"),
                it.int("motion"),
                it.int("light"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
