package data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.ActivityEventEntity

class State(private val db: RoomDatabase) : ViewState {

    private val insertAdapter = object : EntityInsertAdapter<ActivityEventEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `ActivityEventEntity` (`activity_event_id`,`process_id`,`date`,`activities_with_confidences`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ActivityEventEntity) {
            statement.bindLong(1, entity.activityEventId)
            statement.bindLong(2, entity.processId)
            statement.bindLong(3, entity.date)
            statement.bindText(4, entity.activitiesWithConfidences)
        }
    }

    override suspend fun insert(entity: ActivityEventEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getByProcess(processId: Long): List<ActivityEventEntity> =
        db.selectById("SELECT * FROM ActivityEventEntity WHERE process_id = ? ORDER BY date", processId) {
            ActivityEventEntity(
                it.long("activity_event_id"),
                it.long("process_id"),
                it.long("date"),
                it.text("activities_with_confidences"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
