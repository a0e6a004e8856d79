package data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.SessionEntity

class SessionDao_Impl(private val db: RoomDatabase) : SessionDao {

    private val insertAdapter = object : EntityInsertAdapter<SessionEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `SessionEntity` (`session_id`,`process_id`,`create_date`,`finish_date`,`trigger_type`,`health_check_status`,`realtime_states`,`finish_reason`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: SessionEntity) {
            statement.bindLong(1, entity.sessionId)
            statement.bindLong(2, entity.processId)
            statement.bindLong(3, entity.createDate)
            statement.bindLongOrNull(4, entity.finishDate)
            statement.bindText(5, entity.triggerType)
            statement.bindTextOrNull(6, entity.healthCheckStatus)
            statement.bindLongOrNull(7, entity.realtimeStates?.toLong())
            statement.bindTextOrNull(8, entity.finishReason)
        }
    }

    override suspend fun insert(entity: SessionEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getByProcess(processId: Long): List<SessionEntity> =
        db.selectById("SELECT * FROM SessionEntity WHERE process_id = ? ORDER BY create_date", processId) {
            SessionEntity(
                it.long("session_id"),
                it.long("process_id"),
                it.long("create_date"),
                it.longOrNull("finish_date"),
                it.text("trigger_type"),
                it.textOrNull("health_check_status"),
                it.longOrNull("realtime_states")?.toInt(),
                it.textOrNull("finish_reason"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
